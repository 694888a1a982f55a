// Stand-in for the native GCL library: the natives of BnAttrib and its typed subclasses. Not the
// real library.
#include "jutil.h"

#include "com_garravex_gcl_BnAttrib.h"
#include "com_garravex_gcl_BnAttribAttribute.h"
#include "com_garravex_gcl_BnAttribBinary.h"
#include "com_garravex_gcl_BnAttribBool.h"
#include "com_garravex_gcl_BnAttribBtype.h"
#include "com_garravex_gcl_BnAttribChar.h"
#include "com_garravex_gcl_BnAttribDate.h"
#include "com_garravex_gcl_BnAttribDatetimeMs.h"
#include "com_garravex_gcl_BnAttribDatetimeSec.h"
#include "com_garravex_gcl_BnAttribDatetimeUs.h"
#include "com_garravex_gcl_BnAttribDurationMs.h"
#include "com_garravex_gcl_BnAttribDurationSec.h"
#include "com_garravex_gcl_BnAttribDurationUs.h"
#include "com_garravex_gcl_BnAttribFloat32.h"
#include "com_garravex_gcl_BnAttribFloat64.h"
#include "com_garravex_gcl_BnAttribInt16.h"
#include "com_garravex_gcl_BnAttribInt32.h"
#include "com_garravex_gcl_BnAttribInt64.h"
#include "com_garravex_gcl_BnAttribInt8.h"
#include "com_garravex_gcl_BnAttribIpv4addr.h"
#include "com_garravex_gcl_BnAttribIpv4prefix.h"
#include "com_garravex_gcl_BnAttribMacaddr802.h"
#include "com_garravex_gcl_BnAttribTimeMs.h"
#include "com_garravex_gcl_BnAttribTimeSec.h"
#include "com_garravex_gcl_BnAttribTimeUs.h"
#include "com_garravex_gcl_BnAttribUint16.h"
#include "com_garravex_gcl_BnAttribUint32.h"
#include "com_garravex_gcl_BnAttribUint64.h"
#include "com_garravex_gcl_BnAttribUint8.h"

namespace {

const char* const kType = "com/garravex/gcl/BnType";
const char* const kAttribId = "com/garravex/gcl/BnAttributeId";

// The native attribute, or null with a NullPointerException pending once it was disposed.
bn::Attrib* Ptr(JNIEnv* env, jobject self) {
   bn::Attrib* a = jutil::AttribPtr(env, self);
   if (!a) jutil::Throw(env, "java/lang/NullPointerException", "attribute has no native value");
   return a;
}

// The type code of the Java object's bnType field (0 while it is null).
int JType(JNIEnv* env, jobject self) {
   jclass c = env->FindClass("com/garravex/gcl/BnAttrib");
   return jutil::EnumValue(env, env->GetObjectField(self, env->GetFieldID(c, "bnType", "Lcom/garravex/gcl/BnType;")));
}

// Parses str as the Java object's type, or throws BadTypeException.
void SetFrom(JNIEnv* env, jobject self, const std::string& str) {
   bn::Attrib* a = Ptr(env, self);
   int type = JType(env, self);
   if (a && !bn::Parse(type, str, *a)) jutil::ThrowBadType(env, type, str);
}

// Stores the typed value v if the Java object's type holds it: its value string must read back as
// the same value. Otherwise throws BadTypeException with v in decimal (integers) or printed.
void Store(JNIEnv* env, jobject self, bn::Attrib v, bool decimal) {
   bn::Attrib* a = Ptr(env, self);
   if (!a) return;
   v.id = a->id;
   v.flags = a->flags;
   v.type = JType(env, self);
   bn::Attrib back = v;
   std::string str = bn::Print(v);
   if (bn::Parse(v.type, str, back) && bn::Compare(back, v) == 0) *a = back;
   else jutil::ThrowBadType(env, v.type, decimal ? std::to_string(v.i) : str);
}

std::string Bytes(JNIEnv* env, jbyteArray b) {
   std::string s(b ? env->GetArrayLength(b) : 0, '\0');
   if (b) env->GetByteArrayRegion(b, 0, s.size(), (jbyte*)&s[0]);
   return s;
}

jbyteArray ToBytes(JNIEnv* env, const std::string& s) {
   jbyteArray b = env->NewByteArray(s.size());
   env->SetByteArrayRegion(b, 0, s.size(), (const jbyte*)s.data());
   return b;
}

}  // namespace

JNIEXPORT void JNICALL Java_com_garravex_gcl_BnAttrib_Init(JNIEnv* env, jobject self, jobject attribId) {
   delete jutil::AttribPtr(env, self);
   bn::Attrib* a = new bn::Attrib;
   a->id = jutil::EnumValue(env, attribId);
   // A none attribute never gets a value, so it takes its type here.
   if (env->IsInstanceOf(self, env->FindClass("com/garravex/gcl/BnAttribNone"))) a->type = bn::tNone;
   jutil::SetLong(env, self, "cptrAttrib", (jlong)a);
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_BnAttrib_dispose(JNIEnv* env, jobject self) {
   delete jutil::AttribPtr(env, self);
   jutil::SetLong(env, self, "cptrAttrib", 0);
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_BnAttrib_SetString(JNIEnv* env, jobject self, jstring value) {
   bn::Attrib* a = Ptr(env, self);
   if (a && !value && !a->type) a->type = JType(env, self);  // null keeps the (empty) value
   if (a && value) SetFrom(env, self, jutil::Str(env, value));
}

JNIEXPORT jstring JNICALL Java_com_garravex_gcl_BnAttrib_GetString(JNIEnv* env, jobject self) {
   bn::Attrib* a = Ptr(env, self);
   return a ? jutil::JStr(env, bn::Print(*a)) : nullptr;
}

JNIEXPORT jint JNICALL Java_com_garravex_gcl_BnAttrib_Compare(JNIEnv* env, jclass, jobject x, jobject y) {
   bn::Attrib* a = Ptr(env, x);
   bn::Attrib* b = a ? Ptr(env, y) : nullptr;
   return b ? bn::Compare(*a, *b) : 0;
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_BnAttrib_SetTypeFlags(JNIEnv* env, jobject self, jobject flags) {
   if (bn::Attrib* a = Ptr(env, self)) a->flags = jutil::GetLong(env, flags, "val");
}

JNIEXPORT jobject JNICALL Java_com_garravex_gcl_BnAttrib_GetAttributeId(JNIEnv* env, jobject self) {
   bn::Attrib* a = Ptr(env, self);
   return a ? jutil::FromInt(env, kAttribId, a->id) : nullptr;
}

// SetValue and GetValue of BnAttrib<Cls>: In puts the Java value into field F of a bn::Attrib v,
// Out makes the Java value from the native attribute *a.
#define ATTRIB_VALUE(Cls, JT, F, In, Out, decimal)                                                   \
   JNIEXPORT void JNICALL Java_com_garravex_gcl_BnAttrib##Cls##_SetValue(JNIEnv* env, jobject self, JT value) { \
      bn::Attrib v;                                                                                 \
      v.F = In;                                                                                     \
      Store(env, self, v, decimal);                                                                 \
   }                                                                                                \
   JNIEXPORT JT JNICALL Java_com_garravex_gcl_BnAttrib##Cls##_GetValue(JNIEnv* env, jobject self) { \
      bn::Attrib* a = Ptr(env, self);                                                               \
      return a ? (JT)(Out) : JT();                                                                  \
   }
#define INT_VALUE(Cls, JT) ATTRIB_VALUE(Cls, JT, i, int64_t(value), a->i, true)

INT_VALUE(Uint8, jshort)
INT_VALUE(Int8, jbyte)
INT_VALUE(Uint16, jint)
INT_VALUE(Int16, jshort)
INT_VALUE(Uint32, jlong)
INT_VALUE(Int32, jint)
INT_VALUE(Int64, jlong)
INT_VALUE(Bool, jboolean)
INT_VALUE(Char, jchar)
INT_VALUE(Ipv4prefix, jlong)
INT_VALUE(Date, jint)
INT_VALUE(TimeSec, jint)
INT_VALUE(TimeMs, jlong)
INT_VALUE(TimeUs, jlong)
INT_VALUE(DatetimeSec, jint)
INT_VALUE(DatetimeMs, jlong)
INT_VALUE(DatetimeUs, jlong)
INT_VALUE(DurationSec, jint)
INT_VALUE(DurationMs, jlong)
INT_VALUE(DurationUs, jlong)
ATTRIB_VALUE(Ipv4addr, jint, i, uint32_t(value), a->i, true)
ATTRIB_VALUE(Float32, jfloat, d, value, a->d, false)
ATTRIB_VALUE(Float64, jdouble, d, value, a->d, false)
ATTRIB_VALUE(Macaddr802, jbyteArray, s, Bytes(env, value), ToBytes(env, a->s), false)
ATTRIB_VALUE(Binary, jbyteArray, s, Bytes(env, value), ToBytes(env, a->s), false)
ATTRIB_VALUE(Btype, jobject, i, jutil::EnumValue(env, value), jutil::FromInt(env, kType, a->i), false)
ATTRIB_VALUE(Attribute, jobject, i, jutil::EnumValue(env, value), jutil::FromInt(env, kAttribId, a->i), false)

// uint64 goes through its decimal string: BigInteger(String) and toString().
JNIEXPORT void JNICALL Java_com_garravex_gcl_BnAttribUint64_SetValue(JNIEnv* env, jobject self, jobject value) {
   jmethodID str = env->GetMethodID(env->FindClass("java/lang/Object"), "toString", "()Ljava/lang/String;");
   SetFrom(env, self, value ? jutil::Str(env, (jstring)env->CallObjectMethod(value, str)) : "null");
}

JNIEXPORT jobject JNICALL Java_com_garravex_gcl_BnAttribUint64_GetValue(JNIEnv* env, jobject self) {
   bn::Attrib* a = Ptr(env, self);
   if (!a) return nullptr;
   jclass c = env->FindClass("java/math/BigInteger");
   return env->NewObject(c, env->GetMethodID(c, "<init>", "(Ljava/lang/String;)V"), jutil::JStr(env, std::to_string(uint64_t(a->i))));
}
