// Stand-in for the native GCL library: the natives of GclHandle, GclEventThread, GclSession and
// GclWrapper, talking to providers over Unix sockets. Not the real library.
#include <fcntl.h>
#include <poll.h>
#include <sys/socket.h>
#include <sys/un.h>
#include <unistd.h>

#include <atomic>
#include <cstdarg>
#include <cstring>
#include <map>
#include <memory>
#include <mutex>

#include "com_garravex_gcl_GclEventThread.h"
#include "com_garravex_gcl_GclHandle.h"
#include "com_garravex_gcl_GclSession.h"
#include "com_garravex_gcl_GclWrapper.h"
#include "jutil.h"

using namespace jutil;

namespace {

enum { stateClosed = 1, stateInitialized = 2, stateConnected = 4 };  // GclSessionState codes
const int helloTimeoutMs = 5000;

struct Session;

// The native side of a GclHandle: its sessions, the notifications that no provider sends, and a
// pipe that wakes the event loop.
struct Context {
   std::mutex lock;
   std::map<int64_t, std::shared_ptr<Session>> sessions;
   std::vector<int64_t> adminReady;  // sessions whose NotifyAdminReady is due
   bool shutdown = false;
   int wake[2];
   Context() {
      if (pipe2(wake, O_NONBLOCK | O_CLOEXEC) != 0) wake[0] = wake[1] = -1;
   }
   ~Context() { close(wake[0]); close(wake[1]); }
   void Wake() { if (write(wake[1], "x", 1) < 0) {} }
};

struct Session {
   int64_t id;
   std::string clientName;
   std::shared_ptr<Context> ctx;
   std::atomic<int> state{stateInitialized};
   int fd = -1;
   std::mutex sendLock;
   uint32_t lastReqId = 0;
   std::string inbuf;  // read by the event thread only
   ~Session() { if (fd >= 0) close(fd); }
};

std::atomic<int64_t> lastSessionId{0};

std::shared_ptr<Context> Ctx(JNIEnv* env, jobject handle) {
   auto* p = (std::shared_ptr<Context>*)GetLong(env, handle, "cptrContext");
   return p ? *p : nullptr;
}

jobject HandleOf(JNIEnv* env, jobject thread) {
   return env->GetObjectField(thread, env->GetFieldID(env->GetObjectClass(thread), "gclHandle", "Lcom/garravex/gcl/GclHandle;"));
}

// The GclSession's slot of its native session, null once disposed.
std::shared_ptr<Session>* SessSlot(JNIEnv* env, jobject sess) {
   return (std::shared_ptr<Session>*)GetLong(env, sess, "cptrSession");
}

std::shared_ptr<Session> Sess(JNIEnv* env, jobject sess) {
   auto* p = SessSlot(env, sess);
   if (!p) Throw(env, "java/lang/IllegalStateException", "session has been disposed");
   return p ? *p : nullptr;
}

bool Send(JNIEnv* env, Session& s, bn::Message& m, bool newId) {
   std::lock_guard<std::mutex> hold(s.sendLock);
   if (s.state != stateConnected) {
      Throw(env, "java/lang/IllegalStateException", "session " + std::to_string(s.id) + " is not connected");
      return false;
   }
   if (newId) m.reqId = ++s.lastReqId;
   if (!bn::WriteAll(s.fd, bn::Frame(m))) {
      Throw(env, "java/lang/IllegalStateException", std::string("send failed: ") + strerror(errno));
      return false;
   }
   return true;
}

// Waits for the provider's answer to hello; false on timeout or hang-up.
bool AwaitHello(Session& s) {
   bn::Message m;
   while (!bn::TakeFrame(s.inbuf, m) || m.kind != bn::kHello) {
      pollfd p = {s.fd, POLLIN, 0};
      char buf[4096];
      ssize_t n;
      if (poll(&p, 1, helloTimeoutMs) <= 0 || (n = read(s.fd, buf, sizeof buf)) <= 0) return false;
      s.inbuf.append(buf, n);
   }
   return m.code == 0;
}

void CallClient(JNIEnv* env, jobject client, const char* method, const char* sig, ...) {
   va_list args;
   va_start(args, sig);
   env->CallVoidMethodV(client, env->GetMethodID(env->GetObjectClass(client), method, sig), args);
   va_end(args);
}

// Hands one message (or, with m null, a notification) to the handle's current client.
void Dispatch(JNIEnv* env, jobject handle, int64_t sessionId, const bn::Message* m, const char* notification) {
   static const char* const names[] = {"Query", "Set", "Action", "Event"};
   env->PushLocalFrame(32);
   jclass hc = env->GetObjectClass(handle);
   jobject client = env->GetObjectField(handle, env->GetFieldID(hc, "gclClient", "Lcom/garravex/gcl/GclClient;"));
   jobject sess = env->CallObjectMethod(handle, env->GetMethodID(hc, "LookupSessionById", "(J)Lcom/garravex/gcl/GclSession;"), (jlong)sessionId);
   if (client && sess && !env->ExceptionCheck()) {
      const char* sessSig = "(Lcom/garravex/gcl/GclSession;";
      if (notification && !strcmp(notification, "NotifyAdminReady"))
         CallClient(env, client, notification, "(Lcom/garravex/gcl/GclSession;ZZ)V", sess, JNI_TRUE, JNI_TRUE);
      else if (notification)
         CallClient(env, client, notification, "(Lcom/garravex/gcl/GclSession;Z)V", sess, JNI_FALSE);
      else if (m->kind == bn::kServiceAvail)
         CallClient(env, client, "NotifyServiceAvail",
                    "(Lcom/garravex/gcl/GclSession;Lcom/garravex/gcl/GclBodyProto;Lcom/garravex/gcl/BapServiceId;ZZ)V", sess,
                    EnumFromInt(env, "com/garravex/gcl/GclBodyProto", m->code),
                    EnumFromInt(env, "com/garravex/gcl/BapServiceId", (int)m->flags), (jboolean)(m->condRev == 1), JNI_TRUE);
      else if (bn::IsRequest(m->kind) || bn::IsResponse(m->kind)) {
         bool req = bn::IsRequest(m->kind);
         std::string kind = std::string(names[(m->kind - 1) % 4]) + (req ? "Request" : "Response");
         std::string sig = std::string(sessSig) + "Lcom/garravex/gcl/Bn" + kind + ";)V";
         CallClient(env, client, ("Handle" + kind).c_str(), sig.c_str(), sess, NewMessage(env, *m));
      }
   }
   if (env->ExceptionCheck()) { env->ExceptionDescribe(); env->ExceptionClear(); }
   env->PopLocalFrame(nullptr);
}

}  // namespace

JNIEXPORT void JNICALL Java_com_garravex_gcl_GclEventThread_Init(JNIEnv* env, jobject thread) {
   SetLong(env, HandleOf(env, thread), "cptrContext", (jlong) new std::shared_ptr<Context>(new Context));
}

JNIEXPORT jboolean JNICALL Java_com_garravex_gcl_GclEventThread_EventLoop(JNIEnv* env, jobject thread) {
   jobject handle = HandleOf(env, thread);
   std::shared_ptr<Context> ctx = Ctx(env, handle);
   if (!ctx) return JNI_TRUE;
   std::vector<std::shared_ptr<Session>> live;
   std::vector<int64_t> ready;
   {
      std::lock_guard<std::mutex> hold(ctx->lock);
      if (ctx->shutdown) return JNI_TRUE;
      for (auto& e : ctx->sessions)
         if (e.second->state == stateConnected) live.push_back(e.second);
      ready.swap(ctx->adminReady);
   }
   for (int64_t id : ready) Dispatch(env, handle, id, nullptr, "NotifyAdminReady");
   std::vector<pollfd> fds = {{ctx->wake[0], POLLIN, 0}};
   for (auto& s : live) fds.push_back({s->fd, POLLIN, 0});
   poll(fds.data(), fds.size(), ready.empty() ? 1000 : 0);
   char buf[65536];
   while (read(ctx->wake[0], buf, sizeof buf) > 0) {}
   for (size_t k = 0; k < live.size(); k++) {
      Session& s = *live[k];
      if (fds[k + 1].revents) {
         ssize_t n = read(s.fd, buf, sizeof buf);
         if (n > 0) s.inbuf.append(buf, n);
         else if (s.state.exchange(stateClosed) == stateConnected) {
            Dispatch(env, handle, s.id, nullptr, "HandleSessionClose");
            continue;
         }
      }
      bn::Message m;
      while (s.state == stateConnected && bn::TakeFrame(s.inbuf, m))
         if (m.kind) Dispatch(env, handle, s.id, &m, nullptr);
   }
   std::lock_guard<std::mutex> hold(ctx->lock);
   return ctx->shutdown;
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_GclHandle_Shutdown(JNIEnv* env, jobject handle) {
   if (std::shared_ptr<Context> ctx = Ctx(env, handle)) {
      std::lock_guard<std::mutex> hold(ctx->lock);
      ctx->shutdown = true;
      ctx->Wake();
   }
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_GclHandle_dispose(JNIEnv* env, jobject handle) {
   delete (std::shared_ptr<Context>*)GetLong(env, handle, "cptrContext");
   SetLong(env, handle, "cptrContext", 0);
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_GclSession_Init(JNIEnv* env, jobject sess, jobject handle, jstring clientName) {
   std::shared_ptr<Context> ctx = Ctx(env, handle);
   if (!ctx) return Throw(env, "java/lang/IllegalStateException", "handle has no event context");
   auto s = std::make_shared<Session>();
   s->id = ++lastSessionId;
   s->clientName = Str(env, clientName);
   s->ctx = ctx;
   std::lock_guard<std::mutex> hold(ctx->lock);
   ctx->sessions[s->id] = s;
   SetLong(env, sess, "cptrSession", (jlong) new std::shared_ptr<Session>(s));
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_GclSession_ConnectByProvider(JNIEnv* env, jobject sess, jstring provider) {
   std::shared_ptr<Session> s = Sess(env, sess);
   if (!s) return;
   std::string path = bn::SocketPath(Str(env, provider));
   sockaddr_un addr = {};
   addr.sun_family = AF_UNIX;
   strncpy(addr.sun_path, path.c_str(), sizeof addr.sun_path - 1);
   int fd = socket(AF_UNIX, SOCK_STREAM | SOCK_CLOEXEC, 0);
   bn::Message hello;
   hello.kind = bn::kHello;
   hello.name = s->clientName;
   std::lock_guard<std::mutex> hold(s->sendLock);
   if (s->fd >= 0) close(s->fd);
   s->fd = fd;
   s->inbuf.clear();
   if (connect(fd, (sockaddr*)&addr, sizeof addr) != 0 || !bn::WriteAll(fd, bn::Frame(hello)) || !AwaitHello(*s)) {
      s->state = stateClosed;
      return Throw(env, "java/util/concurrent/TimeoutException", "no provider answered at " + path);
   }
   s->state = stateConnected;
   std::lock_guard<std::mutex> hold2(s->ctx->lock);
   s->ctx->adminReady.push_back(s->id);
   s->ctx->Wake();
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_GclSession_OpenService(JNIEnv* env, jobject sess, jobject proto, jobject service, jstring name) {
   std::shared_ptr<Session> s = Sess(env, sess);
   bn::Message m;
   m.kind = bn::kOpenService;
   m.code = EnumValue(env, proto);
   m.flags = EnumValue(env, service);
   m.name = Str(env, name);
   if (s) Send(env, *s, m, false);
}

JNIEXPORT jlong JNICALL Java_com_garravex_gcl_GclSession_GetSessionId(JNIEnv* env, jobject sess) {
   auto* p = SessSlot(env, sess);
   return p ? (*p)->id : 0;
}

JNIEXPORT jobject JNICALL Java_com_garravex_gcl_GclSession_GetSessionState(JNIEnv* env, jobject sess) {
   auto* p = SessSlot(env, sess);
   return EnumFromInt(env, "com/garravex/gcl/GclSessionState", p ? (*p)->state.load() : stateClosed);
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_GclSession_Close(JNIEnv* env, jobject sess, jboolean) {
   std::shared_ptr<Session> s = Sess(env, sess);
   if (!s) return;
   std::lock_guard<std::mutex> hold(s->sendLock);
   s->state = stateClosed;
   if (s->fd >= 0) shutdown(s->fd, SHUT_RDWR);  // the fd itself is closed with the session
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_GclSession_SendRequestMessage(JNIEnv* env, jobject sess, jobject req) {
   std::shared_ptr<Session> s = Sess(env, sess);
   bn::Message* m = MsgPtr(env, req);
   if (s && m) Send(env, *s, *m, true);
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_GclSession_SendResponseMessage(JNIEnv* env, jobject sess, jobject resp) {
   std::shared_ptr<Session> s = Sess(env, sess);
   bn::Message* m = MsgPtr(env, resp);
   if (s && m) Send(env, *s, *m, false);
}

JNIEXPORT void JNICALL Java_com_garravex_gcl_GclSession_dispose(JNIEnv* env, jobject sess) {
   auto* p = SessSlot(env, sess);
   if (!p) return;
   {
      std::lock_guard<std::mutex> hold((*p)->ctx->lock);
      (*p)->ctx->sessions.erase((*p)->id);
   }
   delete p;
   SetLong(env, sess, "cptrSession", 0);
}

JNIEXPORT jobject JNICALL Java_com_garravex_gcl_GclWrapper_DbChangeEventExtract(JNIEnv* env, jclass, jobject req) {
   bn::Message* m = MsgPtr(env, req);
   jobject lists[3] = {NewList(env), NewList(env), NewList(env)};  // old, new, without detail
   for (size_t k = 0; m && k < m->nodes.size(); k++) {
      const bn::Node& n = m->nodes[k];
      if (n.flags & bn::changeUnspec) ListAdd(env, lists[2], JStr(env, n.binding.name));
      else if (n.flags & (bn::changeOld | bn::changeNew)) ListAdd(env, lists[n.flags & bn::changeOld ? 0 : 1], ToJava(env, n.binding));
      if (env->ExceptionCheck()) return nullptr;
   }
   jclass c = env->FindClass("com/garravex/gcl/GclWrapper$DbChangeList");
   return env->NewObject(c, env->GetMethodID(c, "<init>", "(Ljava/util/ArrayList;Ljava/util/ArrayList;Ljava/util/ArrayList;)V"),
                         lists[0], lists[1], lists[2]);
}

namespace {

jobject NewBname(JNIEnv* env, const std::string& name) {
   jclass c = env->FindClass("com/garravex/gcl/Bname");
   return env->NewObject(c, env->GetMethodID(c, "<init>", "(Ljava/lang/String;)V"), JStr(env, name));
}

// Asks the provider for the binding of name and adds it to resp; false on a Java exception.
bool MonGet(JNIEnv* env, jobject prov, const std::string& name, bn::Message& resp) {
   jobject b = env->CallObjectMethod(prov, env->GetMethodID(env->GetObjectClass(prov), "GetBinding",
                                     "(Lcom/garravex/gcl/Bname;)Lcom/garravex/gcl/BnBinding;"), NewBname(env, name));
   if (b && !env->ExceptionCheck()) resp.bindings.push_back(FromJava(env, b));
   return !env->ExceptionCheck();
}

bool MonIterate(JNIEnv* env, jobject prov, const std::string& parent, bool subtree, bn::Message& resp) {
   jobject kids = env->CallObjectMethod(prov, env->GetMethodID(env->GetObjectClass(prov), "IterateBinding",
                                        "(Lcom/garravex/gcl/Bname;)Ljava/util/ArrayList;"), NewBname(env, parent));
   if (env->ExceptionCheck()) return false;
   std::vector<std::string> parts = bn::NameToParts(parent);
   for (jobject kid : ListItems(env, kids)) {
      parts.push_back(Str(env, (jstring)kid));
      std::string child = bn::PartsToName(parts, true);
      parts.pop_back();
      if (!MonGet(env, prov, child, resp) || (subtree && !MonIterate(env, prov, child, true, resp))) return false;
   }
   return true;
}

}  // namespace

JNIEXPORT void JNICALL Java_com_garravex_gcl_GclWrapper_DispatchMonRequest(JNIEnv* env, jclass, jobject sess, jobject req, jobject prov) {
   bn::Message* m = MsgPtr(env, req);
   std::shared_ptr<Session> s = Sess(env, sess);
   if (!m || !s) return;
   bn::Message resp;
   resp.kind = bn::kQueryResp;
   resp.reqId = m->reqId;
   for (const bn::Node& n : m->nodes) {
      bool ok = n.subop == bn::qGet ? MonGet(env, prov, n.binding.name, resp)
                                    : MonIterate(env, prov, n.binding.name, n.flags & bn::selIterateSubtree, resp);
      if (!ok) return;
   }
   Send(env, *s, resp, false);
}
