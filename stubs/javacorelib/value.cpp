// Stand-in for the native GCL library: the value strings of the attribute types, shared by the
// stand-in libjavacorelib.so and the stand-in mgmtd. Not the real library.
#include "bn.h"

#include <cctype>
#include <cerrno>
#include <climits>
#include <cmath>
#include <cstdio>
#include <cstdlib>
#include <ctime>

namespace bn {

namespace {

enum Kind { kBad, kInt, kUint64, kBool, kFloat, kChar, kIpv4, kPrefix, kMac, kBinary,
            kDate, kTime, kDatetime, kBtype, kAttr, kText, kNone };

// digits: start precision of a float, or fraction digits of a time. lo, hi: range of a kInt, kDate
// or kDatetime value.
struct Info {
   int code;
   const char* name;
   Kind kind = kBad;
   int digits = 0;
   int64_t lo = INT64_MIN, hi = INT64_MAX;
};

const Info types[] = {
   {0, "btNONE", kBad}, {tUint8, "btUint8", kInt, 0, 0, 255}, {tInt8, "btInt8", kInt, 0, -128, 127},
   {tUint16, "btUint16", kInt, 0, 0, 65535}, {tInt16, "btInt16", kInt, 0, -32768, 32767},
   {tUint32, "btUint32", kInt, 0, 0, UINT32_MAX}, {tInt32, "btInt32", kInt, 0, INT32_MIN, INT32_MAX},
   {tUint64, "btUint64", kUint64}, {tInt64, "btInt64", kInt}, {tBool, "btBool", kBool},
   {tFloat32, "btFloat32", kFloat, 6}, {tFloat64, "btFloat64", kFloat, 15}, {tChar, "btChar", kChar},
   {tIpv4addr, "btIpv4addr", kIpv4}, {tIpv4prefix, "btIpv4prefix", kPrefix},
   {tMacaddr802, "btMacaddr802", kMac}, {tDate, "btDate", kDate, 0, INT32_MIN, INT32_MAX},
   {tTimeSec, "btTimeSec", kTime}, {tTimeMs, "btTimeMs", kTime, 3}, {tTimeUs, "btTimeUs", kTime, 6},
   {tDatetimeSec, "btDatetimeSec", kDatetime, 0, INT32_MIN, INT32_MAX},
   {tDatetimeMs, "btDatetimeMs", kDatetime, 3}, {tDatetimeUs, "btDatetimeUs", kDatetime, 6},
   {tDurationSec, "btDurationSec", kInt, 0, INT32_MIN, INT32_MAX},
   {tDurationMs, "btDurationMs", kInt}, {tDurationUs, "btDurationUs", kInt},
   {tNone, "btNone", kNone}, {0x5b, "btAny", kBad}, {tBtype, "btBtype", kBtype},
   {tAttribute, "btAttribute", kAttr}, {tString, "btString", kText},
   {tUtf8String, "btUtf8String", kText}, {tBinary, "btBinary", kBinary}, {tOid, "btOid", kText},
   {tLink, "btLink", kText}, {tName, "btName", kText}, {tHostname, "btHostname", kText},
   {tUri, "btUri", kText}, {tCharlist, "btCharlist", kText}, {tRegex, "btRegex", kText},
   {tGlobpattern, "btGlobpattern", kText},
};

const Info attribIds[] = {
   {0, "NONE"}, {1, "value"}, {2, "encryptedValue"}, {4, "none"}, {65, "productName"},
   {66, "moduleName"}, {67, "moduleVersion"}, {68, "info"}, {69, "capMask"}, {70, "obfuscation"},
   {71, "cryptKeyHash"}, {72, "cryptKeyHashType"}, {129, "revisionId"}, {130, "nodeCount"},
};

template <size_t N> const Info* ByCode(const Info (&table)[N], int64_t code) {
   for (const Info& t : table)
      if (t.code == code) return &t;
   return nullptr;
}

template <size_t N> const Info* ByName(const Info (&table)[N], const std::string& name) {
   for (const Info& t : table)
      if (name == t.name) return &t;
   return nullptr;
}

template <class T> int Cmp(const T& x, const T& y) { return x < y ? -1 : y < x ? 1 : 0; }

// Decimal digits with an optional '-', no spaces; false on overflow of the magnitude.
bool Dec(const std::string& s, bool& neg, uint64_t& mag) {
   neg = !s.empty() && s[0] == '-';
   mag = 0;
   if (s.size() <= size_t(neg)) return false;
   for (size_t k = neg; k < s.size(); k++) {
      unsigned d = s[k] - '0';
      if (d > 9 || mag > (UINT64_MAX - d) / 10) return false;
      mag = mag * 10 + d;
   }
   return true;
}

bool Int(const std::string& s, int64_t& v) {
   bool neg;
   uint64_t mag;
   if (!Dec(s, neg, mag) || mag > uint64_t(INT64_MAX) + neg) return false;
   v = neg ? int64_t(0 - mag) : int64_t(mag);
   return true;
}

bool Unsigned(const std::string& s, uint64_t max, uint64_t& v) {
   bool neg;
   return Dec(s, neg, v) && !neg && v <= max;
}

bool Float(const std::string& s, bool single, double& d) {
   if (s.empty() || isspace((unsigned char)s[0])) return false;
   char* end;
   errno = 0;
   d = single ? strtof(s.c_str(), &end) : strtod(s.c_str(), &end);
   return end == s.c_str() + s.size() && !(errno == ERANGE && std::isinf(d));
}

template <class F> std::string Shortest(F v, int p, F (*read)(const char*, char**)) {
   char buf[64];
   for (;; p++) {
      snprintf(buf, sizeof buf, "%.*g", p, double(v));
      if (p >= 17 || read(buf, nullptr) == v) return buf;
   }
}

// One character of (modified) UTF-8 up to U+FFFF, as a Java char holds; "" is the NUL char.
bool Char(const std::string& s, int64_t& c) {
   c = 0;
   if (s.empty()) return true;
   unsigned char b = s[0];
   size_t n = b < 0x80 ? 1 : (b >> 5) == 6 ? 2 : (b >> 4) == 14 ? 3 : 0;
   if (n == 0 || s.size() != n) return false;
   c = b & (0xff >> (n == 1 ? 0 : n + 1));
   for (size_t k = 1; k < n; k++) {
      if ((s[k] & 0xc0) != 0x80) return false;
      c = c << 6 | (s[k] & 0x3f);
   }
   return true;
}

std::string Utf8(int64_t c) {
   if (c <= 0) return "";
   if (c < 0x80) return std::string(1, char(c));
   if (c < 0x800) return {char(0xc0 | c >> 6), char(0x80 | (c & 0x3f))};
   return {char(0xe0 | (c >> 12 & 0x0f)), char(0x80 | (c >> 6 & 0x3f)), char(0x80 | (c & 0x3f))};
}

std::vector<std::string> Split(const std::string& s, char sep) {
   std::vector<std::string> parts(1);
   for (char c : s) {
      if (c == sep) parts.emplace_back();
      else parts.back() += c;
   }
   return parts;
}

bool Quad(const std::string& s, uint32_t& addr) {
   std::vector<std::string> parts = Split(s, '.');
   if (parts.size() != 4) return false;
   addr = 0;
   for (const std::string& p : parts) {
      uint64_t b;
      if (p.size() > 3 || !Unsigned(p, 255, b)) return false;
      addr = addr << 8 | b;
   }
   return true;
}

std::string Dotted(uint32_t a) {
   char buf[16];
   snprintf(buf, sizeof buf, "%u.%u.%u.%u", a >> 24, a >> 16 & 0xff, a >> 8 & 0xff, a & 0xff);
   return buf;
}

bool Unhex(const std::string& h, std::string& out) {
   if (h.size() % 2) return false;
   for (size_t k = 0; k < h.size(); k += 2) {
      if (!isxdigit((unsigned char)h[k]) || !isxdigit((unsigned char)h[k + 1])) return false;
      out += char(strtol(h.substr(k, 2).c_str(), nullptr, 16));
   }
   return true;
}

std::string Hex(const std::string& s, const char* sep) {
   std::string out;
   char buf[3];
   for (size_t k = 0; k < s.size(); k++) {
      snprintf(buf, sizeof buf, "%02x", (unsigned char)s[k]);
      out += (k ? sep : "") + std::string(buf);
   }
   return out;
}

bool Mac(const std::string& s, std::string& out) {
   std::vector<std::string> parts = Split(s, ':');
   if (parts.size() != 6) return false;
   for (const std::string& p : parts)
      if (p.size() != 2 || !Unhex(p, out)) return false;
   return true;
}

int64_t Scale(int digits) { return digits == 0 ? 1 : digits == 3 ? 1000 : 1000000; }

// Reads s against pat: each run of 'd' is a decimal field of exactly that many digits, and any
// other character stands for itself.
bool Scan(const std::string& s, const std::string& pat, std::vector<int64_t>& f) {
   if (s.size() != pat.size()) return false;
   for (size_t k = 0; k < pat.size(); k++) {
      if (pat[k] != 'd') {
         if (s[k] != pat[k]) return false;
         continue;
      }
      if (!isdigit((unsigned char)s[k])) return false;
      if (k == 0 || pat[k - 1] != 'd') f.push_back(0);
      f.back() = f.back() * 10 + (s[k] - '0');
   }
   return true;
}

// date: days since 1970/01/01; time: units since midnight; datetime: units since the epoch (UTC).
bool ParseClock(const Info& t, const std::string& s, int64_t& v) {
   bool date = t.kind != kTime, time = t.kind != kDate;
   std::string pat = std::string(date ? "dddd/dd/dd" : "") + (date && time ? " " : "") + (time ? "dd:dd:dd" : "");
   if (t.digits) pat += "." + std::string(t.digits, 'd');
   std::vector<int64_t> f;
   if (!Scan(s, pat, f)) return false;
   if (!date) f.insert(f.begin(), {1970, 1, 1});
   f.resize(7, 0);
   // timegm moves a field out of its range into the next one, so a changed field is a bad one.
   struct tm tm = {};
   int* fields[] = {&tm.tm_year, &tm.tm_mon, &tm.tm_mday, &tm.tm_hour, &tm.tm_min, &tm.tm_sec};
   const int base[] = {1900, 1, 0, 0, 0, 0};
   for (int k = 0; k < 6; k++) *fields[k] = f[k] - base[k];
   int64_t sec = timegm(&tm);
   for (int k = 0; k < 6; k++)
      if (*fields[k] != f[k] - base[k]) return false;
   v = time ? sec * Scale(t.digits) + f[6] : sec / 86400;
   return v >= t.lo && v <= t.hi;
}

std::string PrintClock(const Info& t, int64_t v) {
   int64_t scale = Scale(t.digits);
   int64_t sec = t.kind == kDate ? v * 86400 : v / scale - (v % scale < 0);
   time_t tt = sec;
   struct tm tm = {};
   gmtime_r(&tt, &tm);
   char buf[64];
   int n = 0;
   if (t.kind != kTime) n += snprintf(buf, sizeof buf, "%04d/%02d/%02d", tm.tm_year + 1900, tm.tm_mon + 1, tm.tm_mday);
   if (t.kind == kDatetime) buf[n++] = ' ';
   if (t.kind != kDate) n += snprintf(buf + n, sizeof buf - n, "%02d:%02d:%02d", tm.tm_hour, tm.tm_min, tm.tm_sec);
   if (t.digits) snprintf(buf + n, sizeof buf - n, ".%0*lld", t.digits, (long long)(v - sec * scale));
   return buf;
}

}  // namespace

bool Parse(int type, const std::string& str, Attrib& a) {
   const Info* t = ByCode(types, type);
   if (!t) return false;
   Attrib v;
   bool ok = true;
   uint64_t u = 0;
   uint32_t addr = 0;
   const Info* name;
   switch (t->kind) {
   case kInt: ok = Int(str, v.i) && v.i >= t->lo && v.i <= t->hi; break;
   case kUint64: ok = Unsigned(str, UINT64_MAX, u); v.i = int64_t(u); break;
   case kBool: ok = str == "true" || str == "false"; v.i = str == "true"; break;
   case kFloat: ok = Float(str, t->digits < 15, v.d); break;
   case kChar: ok = Char(str, v.i); break;
   case kIpv4: ok = Quad(str, addr); v.i = addr; break;
   case kPrefix: {
      size_t slash = str.find('/');
      ok = slash != std::string::npos && Quad(str.substr(0, slash), addr) &&
           Unsigned(str.substr(slash + 1), 32, u);
      v.i = int64_t(uint64_t(addr) << 32 | (u ? uint32_t(UINT32_MAX << (32 - u)) : 0));
      break;
   }
   case kMac: ok = Mac(str, v.s); break;
   case kBinary: ok = Unhex(str, v.s); break;
   case kDate: case kTime: case kDatetime: ok = ParseClock(*t, str, v.i); break;
   case kBtype: case kAttr:
      name = t->kind == kBtype ? ByName(types, str) : ByName(attribIds, str);
      ok = name; v.i = name ? name->code : 0;
      break;
   case kText: v.s = str; break;
   case kNone: ok = str.empty(); break;
   case kBad: ok = false; break;
   }
   if (!ok) return false;
   a.type = type; a.i = v.i; a.d = v.d; a.s = v.s;
   return true;
}

std::string Print(const Attrib& a) {
   const Info* t = ByCode(types, a.type);
   uint32_t mask = uint32_t(a.i);
   int len = 0;
   switch (t ? t->kind : kBad) {
   case kInt: return std::to_string(a.i);
   case kUint64: return std::to_string(uint64_t(a.i));
   case kBool: return a.i ? "true" : "false";
   case kFloat: return t->digits < 15 ? Shortest(float(a.d), t->digits, strtof) : Shortest(a.d, t->digits, strtod);
   case kChar: return Utf8(a.i);
   case kIpv4: return Dotted(uint32_t(a.i));
   case kPrefix:
      while (len < 32 && (mask << len & 0x80000000u)) len++;
      return Dotted(uint64_t(a.i) >> 32) + "/" + std::to_string(len);
   case kMac: return Hex(a.s, ":");
   case kBinary: return Hex(a.s, "");
   case kDate: case kTime: case kDatetime: return PrintClock(*t, a.i);
   case kBtype: return TypeName(a.i);
   case kAttr: return AttribIdName(a.i);
   case kText: return a.s;
   default: return "";
   }
}

int Compare(const Attrib& a, const Attrib& b) {
   if (int c = Cmp(a.id, b.id)) return c;
   if (int c = Cmp(a.type, b.type)) return c;
   const Info* t = ByCode(types, a.type);
   switch (t ? t->kind : kBad) {
   case kUint64: case kPrefix: return Cmp(uint64_t(a.i), uint64_t(b.i));
   case kFloat: return Cmp(a.d, b.d);
   case kMac: case kBinary: case kText: return Cmp(a.s, b.s);
   default: return Cmp(a.i, b.i);
   }
}

std::string TypeName(int type) {
   const Info* t = ByCode(types, type);
   return t ? t->name : "";
}

std::string AttribIdName(int id) {
   const Info* t = ByCode(attribIds, id);
   return t ? t->name : "";
}

}  // namespace bn
