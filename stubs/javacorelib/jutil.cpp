// Stand-in for the native GCL library: helpers shared by its JNI files. Not the real library.
#include "jutil.h"

namespace jutil {

std::string Str(JNIEnv* env, jstring s) {
   if (!s) return "";
   const char* c = env->GetStringUTFChars(s, nullptr);
   std::string out(c);
   env->ReleaseStringUTFChars(s, c);
   return out;
}

jstring JStr(JNIEnv* env, const std::string& s) { return env->NewStringUTF(s.c_str()); }

void Throw(JNIEnv* env, const char* cls, const std::string& msg) {
   env->ThrowNew(env->FindClass(cls), msg.c_str());
}

void ThrowBadType(JNIEnv* env, int type, const std::string& value) {
   jclass cls = env->FindClass("com/garravex/gcl/BadTypeException");
   jmethodID ctor = env->GetMethodID(cls, "<init>", "(Lcom/garravex/gcl/BnType;Ljava/lang/String;)V");
   jobject t = FromInt(env, "com/garravex/gcl/BnType", type);
   if (env->ExceptionCheck()) return;
   env->Throw((jthrowable)env->NewObject(cls, ctor, t, JStr(env, value)));
}

jlong GetLong(JNIEnv* env, jobject obj, const char* field) {
   if (!obj) return 0;
   return env->GetLongField(obj, env->GetFieldID(env->GetObjectClass(obj), field, "J"));
}

void SetLong(JNIEnv* env, jobject obj, const char* field, jlong v) {
   env->SetLongField(obj, env->GetFieldID(env->GetObjectClass(obj), field, "J"), v);
}

int EnumValue(JNIEnv* env, jobject e) {
   if (!e) return 0;
   return env->CallIntMethod(e, env->GetMethodID(env->GetObjectClass(e), "getValue", "()I"));
}

jobject EnumFromInt(JNIEnv* env, const char* cls, int v) {
   jclass c = env->FindClass(cls);
   std::string sig = std::string("()[L") + cls + ";";
   jobjectArray all = (jobjectArray)env->CallStaticObjectMethod(c, env->GetStaticMethodID(c, "values", sig.c_str()));
   for (jsize k = 0; k < env->GetArrayLength(all); k++) {
      jobject e = env->GetObjectArrayElement(all, k);
      if (EnumValue(env, e) == v) return e;
   }
   return nullptr;
}

jobject FromInt(JNIEnv* env, const char* cls, int v) {
   jclass c = env->FindClass(cls);
   std::string sig = std::string("(I)L") + cls + ";";
   return env->CallStaticObjectMethod(c, env->GetStaticMethodID(c, "FromInt", sig.c_str()), v);
}

bn::Attrib* AttribPtr(JNIEnv* env, jobject attrib) {
   return (bn::Attrib*)GetLong(env, attrib, "cptrAttrib");
}

jobject NewAttrib(JNIEnv* env, const bn::Attrib& a) {
   jclass c = env->FindClass("com/garravex/gcl/BnAttrib");
   jmethodID m = env->GetStaticMethodID(c, "CreateAttrib", "(IJ)Lcom/garravex/gcl/BnAttrib;");
   bn::Attrib* copy = new bn::Attrib(a);
   jobject out = env->CallStaticObjectMethod(c, m, (jint)a.type, (jlong)copy);
   if (env->ExceptionCheck()) delete copy;
   return out;
}

bn::Binding FromJava(JNIEnv* env, jobject binding) {
   bn::Binding b;
   if (!binding) return b;
   jclass c = env->GetObjectClass(binding);
   b.name = Str(env, (jstring)env->CallObjectMethod(binding, env->GetMethodID(c, "GetName", "()Ljava/lang/String;")));
   jobject list = env->GetObjectField(binding, env->GetFieldID(c, "attribs", "Ljava/util/ArrayList;"));
   for (jobject attrib : ListItems(env, list)) {
      if (bn::Attrib* a = AttribPtr(env, attrib)) b.attribs.push_back(*a);
      env->DeleteLocalRef(attrib);
   }
   return b;
}

jobject ToJava(JNIEnv* env, const bn::Binding& b) {
   jclass c = env->FindClass("com/garravex/gcl/BnBinding");
   jobject out = env->NewObject(c, env->GetMethodID(c, "<init>", "(Ljava/lang/String;)V"), JStr(env, b.name));
   jmethodID set = env->GetMethodID(c, "SetAttrib", "(Lcom/garravex/gcl/BnAttrib;)V");
   for (const bn::Attrib& a : b.attribs) {
      jobject attrib = NewAttrib(env, a);
      if (env->ExceptionCheck()) return nullptr;
      env->CallVoidMethod(out, set, attrib);
      env->DeleteLocalRef(attrib);
   }
   return out;
}

jobject NewList(JNIEnv* env) {
   jclass c = env->FindClass("java/util/ArrayList");
   return env->NewObject(c, env->GetMethodID(c, "<init>", "()V"));
}

void ListAdd(JNIEnv* env, jobject list, jobject item) {
   env->CallBooleanMethod(list, env->GetMethodID(env->GetObjectClass(list), "add", "(Ljava/lang/Object;)Z"), item);
}

std::vector<jobject> ListItems(JNIEnv* env, jobject list) {
   std::vector<jobject> items;
   if (!list) return items;
   jclass c = env->GetObjectClass(list);
   jmethodID size = env->GetMethodID(c, "size", "()I"), get = env->GetMethodID(c, "get", "(I)Ljava/lang/Object;");
   for (jint k = 0; k < env->CallIntMethod(list, size); k++) items.push_back(env->CallObjectMethod(list, get, k));
   return items;
}

}  // namespace jutil
