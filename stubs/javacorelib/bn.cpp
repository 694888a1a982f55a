// Stand-in for the native GCL library: the wire codec, socket paths and bname parts shared by
// the stand-in libjavacorelib.so and the stand-in mgmtd. Not the real library.
#include "bn.h"

#include <cerrno>
#include <cstdlib>
#include <unistd.h>

namespace bn {

const Attrib* Binding::Value() const {
   for (const Attrib& a : attribs)
      if (a.id == attrValue) return &a;
   return nullptr;
}

namespace {

struct Writer {
   std::string out;
   void U32(uint32_t v) { for (int s = 24; s >= 0; s -= 8) out += char((v >> s) & 0xff); }
   void I64(int64_t v) { U32(uint32_t(uint64_t(v) >> 32)); U32(uint32_t(v)); }
   void Str(const std::string& s) { U32(s.size()); out += s; }
   void Bind(const Binding& b) {
      Str(b.name);
      U32(b.attribs.size());
      for (const Attrib& a : b.attribs) {
         U32(a.type); U32(a.id); I64(a.flags); Str(Print(a));
      }
   }
};

struct Reader {
   const std::string& in;
   size_t pos = 0;
   bool ok = true;
   explicit Reader(const std::string& s) : in(s) {}
   uint32_t U32() {
      if (pos + 4 > in.size()) { ok = false; return 0; }
      uint32_t v = 0;
      for (int k = 0; k < 4; k++) v = v << 8 | uint8_t(in[pos++]);
      return v;
   }
   int64_t I64() { uint64_t hi = U32(); return int64_t(hi << 32 | U32()); }
   std::string Str() {
      uint32_t n = U32();
      if (!ok || pos + n > in.size()) { ok = false; return ""; }
      pos += n;
      return in.substr(pos - n, n);
   }
   // A count of items that each take at least 4 bytes, so a bad count cannot run away.
   uint32_t Count() { uint32_t n = U32(); if (n > (in.size() - pos) / 4) { ok = false; n = 0; } return n; }
   Binding Bind() {
      Binding b;
      b.name = Str();
      for (uint32_t k = Count(); ok && k > 0; k--) {
         Attrib a;
         int type = U32();
         a.id = U32();
         a.flags = I64();
         std::string v = Str();
         if (!Parse(type, v, a)) ok = false;
         b.attribs.push_back(a);
      }
      return b;
   }
};

}  // namespace

std::string Frame(const Message& m) {
   Writer w;
   w.U32(0);
   w.U32(m.kind); w.I64(m.flags); w.U32(m.reqId); w.U32(m.code);
   w.Str(m.db); w.Str(m.name); w.Str(m.text);
   w.U32(m.hasCond); w.U32(m.condRev);
   w.U32(m.nodes.size());
   for (const Node& n : m.nodes) {
      w.U32(n.subop); w.I64(n.flags); w.Bind(n.binding); w.Str(n.dest); w.Str(n.newName);
      w.U32(n.perWilds.size());
      for (const PerWild& p : n.perWilds) {
         w.Str(p.pattern); w.Str(p.expr);
         w.U32(p.fields.size());
         for (const std::string& f : p.fields) w.Str(f);
      }
   }
   w.U32(m.bindings.size());
   for (const Binding& b : m.bindings) w.Bind(b);
   uint32_t len = w.out.size() - 4;
   for (int k = 0; k < 4; k++) w.out[k] = char(len >> (24 - 8 * k));
   return w.out;
}

bool TakeFrame(std::string& buf, Message& m) {
   if (buf.size() < 4) return false;
   Reader head(buf);
   uint32_t len = head.U32();
   if (buf.size() < 4 + size_t(len)) return false;
   std::string body = buf.substr(4, len);
   buf.erase(0, 4 + size_t(len));
   Reader r(body);
   m = Message();
   m.kind = r.U32(); m.flags = r.I64(); m.reqId = r.U32(); m.code = r.U32();
   m.db = r.Str(); m.name = r.Str(); m.text = r.Str();
   m.hasCond = r.U32(); m.condRev = r.U32();
   for (uint32_t k = r.Count(); r.ok && k > 0; k--) {
      Node n;
      n.subop = r.U32(); n.flags = r.I64(); n.binding = r.Bind(); n.dest = r.Str(); n.newName = r.Str();
      for (uint32_t p = r.Count(); r.ok && p > 0; p--) {
         PerWild pw;
         pw.pattern = r.Str(); pw.expr = r.Str();
         for (uint32_t f = r.Count(); r.ok && f > 0; f--) pw.fields.push_back(r.Str());
         n.perWilds.push_back(pw);
      }
      m.nodes.push_back(n);
   }
   for (uint32_t k = r.Count(); r.ok && k > 0; k--) m.bindings.push_back(r.Bind());
   if (!r.ok) m.kind = 0;  // a broken frame is dropped by its reader
   return true;
}

bool WriteAll(int fd, const std::string& data) {
   size_t done = 0;
   while (done < data.size()) {
      ssize_t n = write(fd, data.data() + done, data.size() - done);
      if (n < 0 && errno == EINTR) continue;
      if (n <= 0) return false;
      done += n;
   }
   return true;
}

std::string SocketDir() {
   const char* dir = getenv("GCL_SOCKET_DIR");
   return dir && *dir ? dir : "/tmp/gcl";
}

std::string SocketPath(const std::string& provider) { return SocketDir() + "/" + provider; }

std::vector<std::string> NameToParts(const std::string& name) {
   std::vector<std::string> parts;
   std::string part;
   bool any = false;
   for (size_t k = 0; k < name.size(); k++) {
      char c = name[k];
      if (c == '\\' && k + 1 < name.size()) { part += name[++k]; any = true; }
      else if (c == '/') {
         if (k > 0) parts.push_back(part);
         part.clear(); any = false;
      } else { part += c; any = true; }
   }
   if (any) parts.push_back(part);
   return parts;
}

std::string PartsToName(const std::vector<std::string>& parts, bool abs) {
   std::string name;
   for (size_t k = 0; k < parts.size(); k++) {
      if (k > 0 || abs) name += '/';
      for (char c : parts[k]) {
         if (c == '/' || c == '\\') name += '\\';
         name += c;
      }
   }
   return name.empty() && abs ? "/" : name;
}

}  // namespace bn
