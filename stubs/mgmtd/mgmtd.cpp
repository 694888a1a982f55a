// Stand-in for mgmtd, the GCL management daemon, for tests: NOT the real daemon.
// A single-threaded poll(2) server on the Unix socket <GCL_SOCKET_DIR>/mgmtd that keeps the
// configuration tree in memory, answers queries and sets, routes requests to the session named
// by their first node (or action name), and passes events on. It runs until SIGTERM or SIGINT.
#include "bn.h"

#include <poll.h>
#include <signal.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/un.h>
#include <unistd.h>

#include <algorithm>
#include <cerrno>
#include <cstdio>
#include <cstring>
#include <map>
#include <set>
#include <string>
#include <vector>

namespace {

typedef std::vector<std::string> Parts;

// ---- The configuration tree

struct TreeNode {
   std::vector<bn::Attrib> attribs;
   std::map<std::string, TreeNode> kids;  // in name order
};

TreeNode tree;
uint32_t revision = 0;
const char* const revisionName = "/mgmtd/db/revision_id";

std::string Full(const Parts& parts) { return bn::PartsToName(parts, true); }
Parts Child(Parts parts, const std::string& part) { parts.push_back(part); return parts; }
Parts Parent(const Parts& parts) { return Parts(parts.begin(), parts.end() - 1); }

TreeNode* Find(TreeNode& root, const Parts& parts) {
   TreeNode* n = &root;
   for (const std::string& p : parts) {
      auto it = n->kids.find(p);
      if (it == n->kids.end()) return nullptr;
      n = &it->second;
   }
   return n;
}

// The node, with any missing node on the way made.
TreeNode& Make(TreeNode& root, const Parts& parts) {
   TreeNode* n = &root;
   for (const std::string& p : parts) n = &n->kids[p];
   return *n;
}

bn::Binding Uint32Binding(const std::string& name, int attribId, uint32_t value) {
   bn::Attrib a;
   a.id = attribId;
   a.type = bn::tUint32;
   a.i = value;
   return bn::Binding{name, {a}};
}

// ---- Query

void AddIfListed(const Parts& parts, const TreeNode& n, int64_t flags, std::vector<bn::Binding>& out) {
   if (!(flags & bn::selIterateLeafNodesOnly) || n.kids.empty()) out.push_back(bn::Binding{Full(parts), n.attribs});
}

// The children of n in name order, with selIterateSubtree all descendants (pre-order).
void ListKids(const Parts& parts, const TreeNode& n, int64_t flags, std::vector<bn::Binding>& out) {
   for (const auto& k : n.kids) {
      Parts p = Child(parts, k.first);
      AddIfListed(p, k.second, flags, out);
      if (flags & bn::selIterateSubtree) ListKids(p, k.second, flags, out);
   }
}

int RespKind(int reqKind) { return reqKind + (bn::kQueryResp - bn::kQueryReq); }

bn::Message Answer(int kind, uint32_t reqId, int32_t code = 0, const std::string& text = "") {
   bn::Message r;
   r.kind = kind;
   r.reqId = reqId;
   r.code = code;
   r.text = text;
   return r;
}

bn::Message Reply(const bn::Message& m) { return Answer(RespKind(m.kind), m.reqId); }

bn::Message Query(const bn::Message& m) {
   bn::Message r = Reply(m);
   for (const bn::Node& q : m.nodes) {
      Parts parts = bn::NameToParts(q.binding.name);
      const TreeNode* n = Find(tree, parts);
      if (q.subop == bn::qGet && Full(parts) == revisionName)
         r.bindings.push_back(Uint32Binding(revisionName, bn::attrValue, revision));
      else if (n && q.subop == bn::qGet)
         r.bindings.push_back(bn::Binding{Full(parts), n->attribs});
      else if (n && q.subop == bn::qIterate) {
         std::vector<bn::Binding> list;
         if (q.flags & bn::selIterateIncludeSelf) AddIfListed(parts, *n, q.flags, list);
         ListKids(parts, *n, q.flags, list);
         if (q.flags & bn::selIterateCount)
            r.bindings.push_back(Uint32Binding(Full(parts), bn::attrNodeCount, list.size()));
         else
            r.bindings.insert(r.bindings.end(), list.begin(), list.end());
      }
   }
   return r;
}

// ---- Set

// Moves (or with reparentByCopy copies) a subtree; records the source and target names in moved.
std::string Reparent(TreeNode& t, const bn::Node& s, std::vector<std::string>& moved) {
   Parts from = bn::NameToParts(s.binding.name), to = Child(bn::NameToParts(s.dest), s.newName);
   bool copy = s.flags & bn::reparentByCopy;
   TreeNode* src = Find(t, from);
   if (!src) return "no such node";
   if (from.empty() || s.newName.empty()) return "cannot reparent the root or to an empty name";
   if (Find(t, to)) return "target " + Full(to) + " exists";
   if (!copy && to.size() > from.size() && std::equal(from.begin(), from.end(), to.begin()))
      return "cannot move a node under itself";
   TreeNode sub = *src;
   if (!copy) Find(t, Parent(from))->kids.erase(from.back());
   Make(t, to) = sub;
   moved.push_back(Full(from));
   moved.push_back(Full(to));
   return "";
}

// Applies one set node to t. Returns "" or why it failed, and then t is unchanged.
std::string ApplyNode(TreeNode& t, const bn::Node& s, std::vector<std::string>& moved) {
   Parts parts = bn::NameToParts(s.binding.name);
   TreeNode* n = Find(t, parts);
   switch (s.subop) {
   case bn::sCreate:
      if (n) return "node exists";
      Make(t, parts).attribs = s.binding.attribs;
      return "";
   case bn::sModify:
      if (!n) return "no such node";
      n->attribs = s.binding.attribs;
      return "";
   case bn::sReset:
      n = &Make(t, parts);
      if (!s.binding.attribs.empty()) n->attribs = s.binding.attribs;
      return "";
   case bn::sDelete:
      if (parts.empty()) t = TreeNode();
      else if (n) Find(t, Parent(parts))->kids.erase(parts.back());
      return "";
   case bn::sReparent:
      return Reparent(t, s, moved);
   }
   return "unknown subop";
}

std::string SubopName(int subop) {
   static const char* const names[] = {"subop 0", "create", "delete", "reset", "modify", "reparent"};
   return subop >= 0 && subop <= bn::sReparent ? names[subop] : "subop " + std::to_string(subop);
}

typedef std::map<std::string, std::vector<bn::Attrib>> Flat;

void Flatten(const Parts& parts, const TreeNode& n, Flat& out) {
   out[Full(parts)] = n.attribs;
   for (const auto& k : n.kids) Flatten(Child(parts, k.first), k.second, out);
}

bool Same(const std::vector<bn::Attrib>& a, const std::vector<bn::Attrib>& b) {
   if (a.size() != b.size()) return false;
   for (size_t k = 0; k < a.size(); k++)
      if (bn::Compare(a[k], b[k]) != 0 || a[k].flags != b[k].flags) return false;
   return true;
}

bool Under(const std::string& name, const std::vector<std::string>& roots) {
   for (const std::string& r : roots)
      if (name == r || name.compare(0, r.size() + 1, r + "/") == 0) return true;
   return false;
}

bn::Node ChangeNode(int64_t change, const std::string& name, const std::vector<bn::Attrib>& attribs) {
   bn::Node n;
   n.flags = change;
   n.binding = bn::Binding{name, attribs};
   return n;
}

// The nodes of a dbchange event: old and new bindings of each changed node, and the reparented
// names as changes without detail (their subtrees left out of the diff). Empty: no change.
std::vector<bn::Node> Changes(const TreeNode& before, const TreeNode& after, const std::vector<std::string>& moved) {
   Flat old, now;
   Flatten({}, before, old);
   Flatten({}, after, now);
   std::set<std::string> names;
   for (const auto& e : old) names.insert(e.first);
   for (const auto& e : now) names.insert(e.first);
   std::vector<bn::Node> out;
   for (const std::string& name : names) {
      auto o = old.find(name), n = now.find(name);
      if (Under(name, moved) || (o != old.end() && n != now.end() && Same(o->second, n->second))) continue;
      if (o != old.end()) out.push_back(ChangeNode(bn::changeOld, name, o->second));
      if (n != now.end()) out.push_back(ChangeNode(bn::changeNew, name, n->second));
   }
   for (const std::string& name : moved) out.push_back(ChangeNode(bn::changeUnspec, name, {}));
   return out;
}

// Applies a set request to the tree (all or nothing unless bsfContinueAfterError); changes gets
// the nodes of the dbchange event to send.
bn::Message Set(const bn::Message& m, std::vector<bn::Node>& changes) {
   bn::Message r = Reply(m);
   if (m.hasCond && uint32_t(m.condRev) != revision)
      return Answer(r.kind, r.reqId, 1, "condition revision " + std::to_string(uint32_t(m.condRev)) +
                                           " is not the current revision " + std::to_string(revision));
   TreeNode work = tree;
   std::vector<std::string> moved;
   for (const bn::Node& s : m.nodes) {
      std::string why = ApplyNode(work, s, moved);
      if (why.empty()) continue;
      r.code = 1;
      r.text += (r.text.empty() ? "" : "; ") + SubopName(s.subop) + " " + s.binding.name + ": " + why;
      if (!(m.flags & bn::bsfContinueAfterError)) return r;
   }
   changes = Changes(tree, work, moved);
   if (!changes.empty()) {
      tree = std::move(work);
      revision++;
   }
   return r;
}

// ---- Sessions

struct Session {
   int fd = -1;
   std::string buf, client;
   bool hello = false, dead = false;
};
std::map<int, Session> sessions;  // by session id, from 1

// A request passed to another session, by the stand-in's own request id.
struct Pending {
   int from;
   uint32_t origId;
   int handler;
   int32_t kind;
};
std::map<uint32_t, Pending> pending;
uint32_t lastId = 0;

uint32_t FreshId() {
   if (++lastId == 0) ++lastId;
   return lastId;
}

void Send(int sid, const bn::Message& m) {
   auto it = sessions.find(sid);
   if (it == sessions.end() || it->second.dead) return;
   if (!bn::WriteAll(it->second.fd, bn::Frame(m))) it->second.dead = true;
}

// To every other session that said hello, under a fresh id.
void SendToOthers(int except, bn::Message m) {
   m.reqId = FreshId();
   for (const auto& s : sessions)
      if (s.first != except && s.second.hello) Send(s.first, m);
}

// The other session whose client name starts the request's first node name (or action name), or 0.
int Handler(int from, const bn::Message& m) {
   std::string name = m.kind == bn::kActionReq ? m.name : m.nodes.empty() ? "" : m.nodes[0].binding.name;
   for (const auto& s : sessions) {
      const std::string& c = s.second.client;
      if (s.first != from && !s.second.dead && !c.empty() && name.compare(0, c.size() + 2, "/" + c + "/") == 0)
         return s.first;
   }
   return 0;
}

// A response from a session: passed back to whoever sent the forwarded request.
void Answered(int sid, const bn::Message& m) {
   auto it = pending.find(m.reqId);
   if (it == pending.end() || it->second.handler != sid || RespKind(it->second.kind) != m.kind)
      return;
   bn::Message r = m;
   r.reqId = it->second.origId;
   int to = it->second.from;
   pending.erase(it);
   Send(to, r);
}

void Handle(int sid, const bn::Message& m) {
   Session& s = sessions[sid];
   if (m.kind == bn::kHello) {
      s.client = m.name;
      s.hello = true;
      bn::Message r = Answer(bn::kHello, m.reqId);
      r.name = "mgmtd";
      Send(sid, r);
      return;
   }
   if (m.kind == bn::kOpenService) {
      bn::Message r = Answer(bn::kServiceAvail, m.reqId, m.code);
      r.flags = m.flags;
      r.name = m.name;
      r.condRev = m.code == 2 && m.flags == 2;  // bnode / mgmt
      Send(sid, r);
      return;
   }
   if (bn::IsResponse(m.kind)) return Answered(sid, m);
   if (!bn::IsRequest(m.kind)) return;
   if (int handler = m.kind == bn::kEventReq ? 0 : Handler(sid, m)) {
      bn::Message f = m;
      f.reqId = FreshId();
      pending[f.reqId] = Pending{sid, m.reqId, handler, m.kind};
      Send(handler, f);
      return;
   }
   bn::Message r = Reply(m);
   std::vector<bn::Node> changes;
   if (m.kind == bn::kQueryReq) r = Query(m);
   else if (m.kind == bn::kSetReq) r = Set(m, changes);
   else if (m.kind == bn::kEventReq) SendToOthers(sid, m);
   else r = Answer(r.kind, m.reqId, 1, "no handler for action " + m.name);
   Send(sid, r);
   if (!changes.empty()) {
      bn::Message ev;
      ev.kind = bn::kEventReq;
      ev.name = bn::dbchangeEventName;
      ev.nodes = changes;
      SendToOthers(sid, ev);
   }
}

// Ends a session; requests it was handling fail back to their senders.
void Drop(int sid) {
   Session& s = sessions[sid];
   close(s.fd);
   for (auto it = pending.begin(); it != pending.end();) {
      const Pending& p = it->second;
      if (p.handler == sid)
         Send(p.from, Answer(RespKind(p.kind), p.origId, 1, "session " + s.client + " closed before answering"));
      it = p.handler == sid || p.from == sid ? pending.erase(it) : std::next(it);
   }
   sessions.erase(sid);
}

void DropDead() {
   for (bool again = true; again;) {
      again = false;
      for (const auto& s : sessions)
         if (s.second.dead) { Drop(s.first); again = true; break; }
   }
}

void Read(int sid) {
   Session& s = sessions[sid];
   if (s.dead) return;
   char chunk[65536];
   ssize_t n = read(s.fd, chunk, sizeof chunk);
   if (n < 0 && (errno == EINTR || errno == EAGAIN)) return;
   if (n <= 0) { s.dead = true; return; }
   s.buf.append(chunk, n);
   bn::Message m;
   while (!s.dead && bn::TakeFrame(s.buf, m))
      if (m.kind != 0) Handle(sid, m);  // kind 0: a broken message
}

// ---- Listening

volatile sig_atomic_t stopping = 0;
void OnSignal(int) { stopping = 1; }

int Listen(const std::string& path) {
   std::string dir = bn::SocketDir();
   for (size_t k = 1; k <= dir.size(); k++)
      if (k == dir.size() || dir[k] == '/') mkdir(dir.substr(0, k).c_str(), 0777);
   sockaddr_un addr{};
   addr.sun_family = AF_UNIX;
   if (path.size() >= sizeof addr.sun_path) {
      fprintf(stderr, "mgmtd: socket path too long: %s\n", path.c_str());
      return -1;
   }
   strcpy(addr.sun_path, path.c_str());
   struct stat st;
   if (lstat(path.c_str(), &st) == 0 && S_ISSOCK(st.st_mode)) unlink(path.c_str());
   int fd = socket(AF_UNIX, SOCK_STREAM | SOCK_CLOEXEC, 0);
   if (fd < 0 || bind(fd, (sockaddr*)&addr, sizeof addr) < 0 || listen(fd, 64) < 0) {
      fprintf(stderr, "mgmtd: cannot listen on %s: %s\n", path.c_str(), strerror(errno));
      return -1;
   }
   return fd;
}

}  // namespace

int main() {
   signal(SIGPIPE, SIG_IGN);
   // SIGTERM and SIGINT come through only while waiting in ppoll, so none is missed.
   sigset_t block, waitMask;
   sigemptyset(&block);
   sigaddset(&block, SIGTERM);
   sigaddset(&block, SIGINT);
   sigprocmask(SIG_BLOCK, &block, &waitMask);
   struct sigaction sa{};
   sa.sa_handler = OnSignal;
   sigaction(SIGTERM, &sa, nullptr);
   sigaction(SIGINT, &sa, nullptr);

   std::string path = bn::SocketPath("mgmtd");
   int lfd = Listen(path);
   if (lfd < 0) return 1;
   printf("mgmtd: listening on %s\n", path.c_str());
   fflush(stdout);

   int nextSid = 1;
   while (!stopping) {
      std::vector<pollfd> fds{{lfd, POLLIN, 0}};
      std::vector<int> ids{0};
      for (const auto& s : sessions) {
         fds.push_back({s.second.fd, POLLIN, 0});
         ids.push_back(s.first);
      }
      if (ppoll(fds.data(), fds.size(), nullptr, &waitMask) < 0) {
         if (errno == EINTR) continue;
         fprintf(stderr, "mgmtd: poll: %s\n", strerror(errno));
         break;
      }
      if (fds[0].revents & POLLIN) {
         int c = accept4(lfd, nullptr, nullptr, SOCK_CLOEXEC);
         if (c >= 0) sessions[nextSid++].fd = c;
      }
      for (size_t k = 1; k < fds.size(); k++)
         if (fds[k].revents) Read(ids[k]);
      DropDead();
   }
   for (const auto& s : sessions) close(s.second.fd);
   close(lfd);
   unlink(path.c_str());
   return 0;
}
