// Stand-in for the native GCL library: the natives of the request and response messages.
// Not the real library.
#include <cstdio>

#include "com_garravex_gcl_BnActionRequest.h"
#include "com_garravex_gcl_BnActionResponse.h"
#include "com_garravex_gcl_BnEventRequest.h"
#include "com_garravex_gcl_BnEventResponse.h"
#include "com_garravex_gcl_BnQueryRequest.h"
#include "com_garravex_gcl_BnQueryResponse.h"
#include "com_garravex_gcl_BnRequest.h"
#include "com_garravex_gcl_BnResponse.h"
#include "com_garravex_gcl_BnSetRequest.h"
#include "com_garravex_gcl_BnSetResponse.h"
#include "jutil.h"

using namespace jutil;

namespace jutil {

bn::Message* MsgPtr(JNIEnv* env, jobject msg) {
   jclass req = env->FindClass("com/garravex/gcl/BnRequest");
   return (bn::Message*)GetLong(env, msg, env->IsInstanceOf(msg, req) ? "cptrRequest" : "cptrResponse");
}

jobject NewMessage(JNIEnv* env, const bn::Message& m) {
   static const char* const classes[] = {"BnQueryRequest", "BnSetRequest", "BnActionRequest", "BnEventRequest",
      "BnQueryResponse", "BnSetResponse", "BnActionResponse", "BnEventResponse"};
   if (!bn::IsRequest(m.kind) && !bn::IsResponse(m.kind)) return nullptr;
   jclass c = env->FindClass((std::string("com/garravex/gcl/") + classes[m.kind - 1]).c_str());
   jobject out = env->NewObject(c, env->GetMethodID(c, "<init>", "(Z)V"), JNI_TRUE);
   env->CallVoidMethod(out, env->GetMethodID(c, "ReplacePointer", "(J)V"), (jlong) new bn::Message(m));
   return out;
}

}  // namespace jutil

namespace {

bn::Message* Msg(JNIEnv* env, jobject obj) {
   bn::Message* m = MsgPtr(env, obj);
   if (!m) Throw(env, "java/lang/IllegalStateException", "message has been disposed");
   return m;
}

// Frees the message the object holds and puts m (null on dispose) in its place.
void InitMsg(JNIEnv* env, jobject obj, const char* field, bn::Message* m) {
   delete (bn::Message*)GetLong(env, obj, field);
   SetLong(env, obj, field, (jlong)m);
}

void InitRequest(JNIEnv* env, jobject obj, int kind, jlong flags, jstring name) {
   bn::Message* m = new bn::Message;
   m->kind = kind;
   m->flags = flags;
   (kind == bn::kQueryReq ? m->db : m->name) = Str(env, name);
   InitMsg(env, obj, "cptrRequest", m);
}

void InitResponse(JNIEnv* env, jobject obj, int kind, jlong reqId, jint code, jstring message) {
   bn::Message* m = new bn::Message;
   m->kind = kind;
   m->reqId = reqId;
   m->code = code;
   m->text = Str(env, message);
   InitMsg(env, obj, "cptrResponse", m);
}

jint AppendNode(JNIEnv* env, jobject obj, const bn::Node& n) {
   bn::Message* m = Msg(env, obj);
   if (!m) return 0;
   m->nodes.push_back(n);
   return m->nodes.size();
}

jint AppendBindingNode(JNIEnv* env, jobject obj, int subop, jobject flags, jobject binding) {
   bn::Node n;
   n.subop = subop;
   n.flags = GetLong(env, flags, "val");
   n.binding = FromJava(env, binding);
   return AppendNode(env, obj, n);
}

// Requests hold one binding a node; responses hold their bindings.
std::vector<const bn::Binding*> Bindings(const bn::Message& m) {
   std::vector<const bn::Binding*> out;
   for (const bn::Node& n : m.nodes) out.push_back(&n.binding);
   for (const bn::Binding& b : m.bindings) out.push_back(&b);
   return out;
}

jobject GetBindings(JNIEnv* env, jobject obj) {
   bn::Message* m = Msg(env, obj);
   if (!m) return nullptr;
   jobject list = NewList(env);
   for (const bn::Binding* b : Bindings(*m)) {
      jobject jb = ToJava(env, *b);
      if (!jb) return nullptr;
      ListAdd(env, list, jb);
      env->DeleteLocalRef(jb);
   }
   return list;
}

jintArray GetNodeIds(JNIEnv* env, jobject obj) {
   bn::Message* m = Msg(env, obj);
   if (!m) return nullptr;
   std::vector<jint> ids(Bindings(*m).size());
   for (size_t k = 0; k < ids.size(); k++) ids[k] = k + 1;
   jintArray out = env->NewIntArray(ids.size());
   env->SetIntArrayRegion(out, 0, ids.size(), ids.data());
   return out;
}

jobject LookupBinding(JNIEnv* env, jobject obj, jstring name) {
   bn::Message* m = Msg(env, obj);
   if (!m) return nullptr;
   std::string want = Str(env, name);
   for (const bn::Binding* b : Bindings(*m))
      if (b->name == want) return ToJava(env, *b);
   return nullptr;
}

const char* SubopName(int kind, int subop) {
   static const char* const query[] = {"none", "get", "iterate"};
   static const char* const set[] = {"none", "create", "delete", "reset", "modify", "reparent"};
   if (kind == bn::kQueryReq && subop >= 0 && subop <= 2) return query[subop];
   if (kind == bn::kSetReq && subop >= 0 && subop <= 5) return set[subop];
   return "node";
}

void DumpBinding(const bn::Binding& b) {
   for (const bn::Attrib& a : b.attribs)
      printf("    %s: %s (%s, flags 0x%llx)\n", bn::AttribIdName(a.id).c_str(), bn::Print(a).c_str(),
             bn::TypeName(a.type).c_str(), (unsigned long long)a.flags);
}

void Dump(JNIEnv* env, jobject obj) {
   static const char* const kinds[] = {"Query request", "Set request", "Action request", "Event request",
      "Query response", "Set response", "Action response", "Event response"};
   bn::Message* m = Msg(env, obj);
   if (!m) return;
   printf("%s: id %u", kinds[m->kind - 1], m->reqId);
   if (bn::IsRequest(m->kind)) printf(", flags 0x%llx", (unsigned long long)m->flags);
   else printf(", code %d, message \"%s\"", m->code, m->text.c_str());
   if (!m->name.empty()) printf(", name %s", m->name.c_str());
   if (!m->db.empty()) printf(", db %s", m->db.c_str());
   if (m->hasCond) printf(", if revision %d", m->condRev);
   printf("\n");
   int id = 0;
   for (const bn::Node& n : m->nodes) {
      printf("  node %d: %s %s", ++id, SubopName(m->kind, n.subop), n.binding.name.c_str());
      if (n.subop == bn::sReparent && m->kind == bn::kSetReq) printf(" under %s as %s", n.dest.c_str(), n.newName.c_str());
      printf(" (flags 0x%llx)\n", (unsigned long long)n.flags);
      for (const bn::PerWild& p : n.perWilds) printf("    per wildcard %s: %s\n", p.pattern.c_str(), p.expr.c_str());
      DumpBinding(n.binding);
   }
   for (const bn::Binding& b : m->bindings) {
      printf("  binding %s\n", b.name.c_str());
      DumpBinding(b);
   }
   fflush(stdout);
}

void SetName(JNIEnv* env, jobject obj, jstring name) {
   if (bn::Message* m = Msg(env, obj)) m->name = Str(env, name);
}

jstring GetName(JNIEnv* env, jobject obj) {
   bn::Message* m = Msg(env, obj);
   return m ? JStr(env, m->name) : nullptr;
}

void SetCond(JNIEnv* env, jobject obj, jint rev) {
   if (bn::Message* m = Msg(env, obj)) { m->hasCond = true; m->condRev = rev; }
}

jlong GetRequestId(JNIEnv* env, jobject obj) {
   bn::Message* m = Msg(env, obj);
   return m ? m->reqId : 0;
}

}  // namespace

// The natives that BnRequest and BnResponse have alike.
#define MESSAGE_NATIVES(CLS, FIELD) \
   JNIEXPORT jobject JNICALL Java_com_garravex_gcl_##CLS##_GetBindings(JNIEnv* env, jobject obj) { return GetBindings(env, obj); } \
   JNIEXPORT jintArray JNICALL Java_com_garravex_gcl_##CLS##_GetNodeIds(JNIEnv* env, jobject obj) { return GetNodeIds(env, obj); } \
   JNIEXPORT jobject JNICALL Java_com_garravex_gcl_##CLS##_LookupBinding(JNIEnv* env, jobject obj, jstring name) { return LookupBinding(env, obj, name); } \
   JNIEXPORT void JNICALL Java_com_garravex_gcl_##CLS##_Dump(JNIEnv* env, jobject obj) { Dump(env, obj); } \
   JNIEXPORT jlong JNICALL Java_com_garravex_gcl_##CLS##_GetRequestId(JNIEnv* env, jobject obj) { return GetRequestId(env, obj); } \
   JNIEXPORT void JNICALL Java_com_garravex_gcl_##CLS##_dispose(JNIEnv* env, jobject obj) { InitMsg(env, obj, FIELD, nullptr); }

MESSAGE_NATIVES(BnRequest, "cptrRequest")
MESSAGE_NATIVES(BnResponse, "cptrResponse")

#define RESPONSE_INIT(CLS, KIND) \
   JNIEXPORT void JNICALL Java_com_garravex_gcl_##CLS##_Init(JNIEnv* env, jobject obj, jlong id, jint code, jstring message) { \
      InitResponse(env, obj, KIND, id, code, message); }

RESPONSE_INIT(BnQueryResponse, bn::kQueryResp)
RESPONSE_INIT(BnSetResponse, bn::kSetResp)
RESPONSE_INIT(BnActionResponse, bn::kActionResp)
RESPONSE_INIT(BnEventResponse, bn::kEventResp)

JNIEXPORT void JNICALL Java_com_garravex_gcl_BnResponse_SetReturnCodeMessage(JNIEnv* env, jobject obj, jint code, jstring message) {
   if (bn::Message* m = Msg(env, obj)) { m->code = code; m->text = Str(env, message); }
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_BnResponse_AppendBinding(JNIEnv* env, jobject obj, jobject binding, jint index) {
   bn::Message* m = Msg(env, obj);
   if (!m) return;
   if (index < 0 || size_t(index) > m->bindings.size()) index = m->bindings.size();
   m->bindings.insert(m->bindings.begin() + index, FromJava(env, binding));
}

JNIEXPORT jint JNICALL Java_com_garravex_gcl_BnResponse_GetCode(JNIEnv* env, jobject obj) {
   bn::Message* m = Msg(env, obj);
   return m ? m->code : 0;
}

JNIEXPORT jstring JNICALL Java_com_garravex_gcl_BnResponse_GetMessage(JNIEnv* env, jobject obj) {
   bn::Message* m = Msg(env, obj);
   return m ? JStr(env, m->text) : nullptr;
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_BnQueryRequest_Init(JNIEnv* env, jobject obj, jobject flags, jstring db) {
   InitRequest(env, obj, bn::kQueryReq, GetLong(env, flags, "val"), db);
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_BnQueryRequest_SetOptionCondDbRevisionId(JNIEnv* env, jobject obj, jint rev) {
   SetCond(env, obj, rev);
}

JNIEXPORT jint JNICALL Java_com_garravex_gcl_BnQueryRequest_AppendNode__Lcom_garravex_gcl_BnQuerySubop_2Lcom_garravex_gcl_BnQueryNodeFlags_2Ljava_lang_String_2Ljava_util_ArrayList_2(
      JNIEnv* env, jobject obj, jobject subop, jobject flags, jstring name, jobject perWilds) {
   bn::Node n;
   n.subop = EnumValue(env, subop);
   n.flags = GetLong(env, flags, "val");
   n.binding.name = Str(env, name);
   jclass pc = env->FindClass("com/garravex/gcl/BnQueryNodePerWild");
   jfieldID pattern = env->GetFieldID(pc, "wildPattern", "Ljava/lang/String;"),
            expr = env->GetFieldID(pc, "matchExpr", "Ljava/lang/String;"),
            fields = env->GetFieldID(pc, "fields", "Ljava/util/ArrayList;");
   for (jobject p : ListItems(env, perWilds)) {
      bn::PerWild pw;
      pw.pattern = Str(env, (jstring)env->GetObjectField(p, pattern));
      pw.expr = Str(env, (jstring)env->GetObjectField(p, expr));
      for (jobject f : ListItems(env, env->GetObjectField(p, fields))) pw.fields.push_back(Str(env, (jstring)f));
      n.perWilds.push_back(pw);
   }
   return AppendNode(env, obj, n);
}

JNIEXPORT jint JNICALL Java_com_garravex_gcl_BnQueryRequest_AppendNode__Lcom_garravex_gcl_BnQuerySubop_2Lcom_garravex_gcl_BnQueryNodeFlags_2Ljava_lang_String_2(
      JNIEnv* env, jobject obj, jobject subop, jobject flags, jstring name) {
   return Java_com_garravex_gcl_BnQueryRequest_AppendNode__Lcom_garravex_gcl_BnQuerySubop_2Lcom_garravex_gcl_BnQueryNodeFlags_2Ljava_lang_String_2Ljava_util_ArrayList_2(
      env, obj, subop, flags, name, nullptr);
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_BnSetRequest_Init(JNIEnv* env, jobject obj, jobject flags) {
   InitRequest(env, obj, bn::kSetReq, GetLong(env, flags, "val"), nullptr);
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_BnSetRequest_SetOptionCondDbRevisionId(JNIEnv* env, jobject obj, jint rev) {
   SetCond(env, obj, rev);
}

JNIEXPORT jint JNICALL Java_com_garravex_gcl_BnSetRequest_AppendNode(JNIEnv* env, jobject obj, jobject subop, jobject flags, jobject binding) {
   return AppendBindingNode(env, obj, EnumValue(env, subop), flags, binding);
}

JNIEXPORT jint JNICALL Java_com_garravex_gcl_BnSetRequest_AppendReparent(JNIEnv* env, jobject obj, jobject flags,
      jstring source, jstring graftUnder, jstring newSelfName) {
   bn::Node n;
   n.subop = bn::sReparent;
   n.flags = GetLong(env, flags, "val");
   n.binding.name = Str(env, source);
   n.dest = Str(env, graftUnder);
   n.newName = Str(env, newSelfName);
   return AppendNode(env, obj, n);
}

// The natives that BnActionRequest and BnEventRequest have alike.
#define NAMED_REQUEST_NATIVES(CLS, KIND, GET, SET) \
   JNIEXPORT void JNICALL Java_com_garravex_gcl_##CLS##_Init(JNIEnv* env, jobject obj, jstring name) { InitRequest(env, obj, KIND, 0, name); } \
   JNIEXPORT jstring JNICALL Java_com_garravex_gcl_##CLS##_##GET(JNIEnv* env, jobject obj) { return GetName(env, obj); } \
   JNIEXPORT void JNICALL Java_com_garravex_gcl_##CLS##_##SET(JNIEnv* env, jobject obj, jstring name) { SetName(env, obj, name); } \
   JNIEXPORT jint JNICALL Java_com_garravex_gcl_##CLS##_AppendNode(JNIEnv* env, jobject obj, jobject flags, jobject binding) { \
      return AppendBindingNode(env, obj, 0, flags, binding); }

NAMED_REQUEST_NATIVES(BnActionRequest, bn::kActionReq, GetActionName, SetActionName)
NAMED_REQUEST_NATIVES(BnEventRequest, bn::kEventReq, GetEventName, SetEventName)
