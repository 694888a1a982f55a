// Stand-in for the native GCL library: the attribute and message model and the wire codec that
// the stand-in libjavacorelib.so and the stand-in mgmtd share. Not the real library.
#pragma once
#include <cstdint>
#include <string>
#include <vector>

namespace bn {

// BnType codes used by the value code.
enum Type {
   tUint8 = 0x01, tInt8 = 0x02, tUint16 = 0x03, tInt16 = 0x04, tUint32 = 0x05, tInt32 = 0x06,
   tUint64 = 0x07, tInt64 = 0x08, tBool = 0x09, tFloat32 = 0x14, tFloat64 = 0x15, tChar = 0x28,
   tIpv4addr = 0x3c, tIpv4prefix = 0x3d, tMacaddr802 = 0x3e, tDate = 0x46, tTimeSec = 0x47,
   tTimeMs = 0x48, tTimeUs = 0x49, tDatetimeSec = 0x4a, tDatetimeMs = 0x4b, tDatetimeUs = 0x4c,
   tDurationSec = 0x4d, tDurationMs = 0x4e, tDurationUs = 0x4f, tNone = 0x5a, tBtype = 0x5c,
   tAttribute = 0x5d, tString = 0x65, tUtf8String = 0x66, tBinary = 0x67, tOid = 0x69,
   tLink = 0x78, tName = 0x79, tHostname = 0x82, tUri = 0x83, tCharlist = 0x84, tRegex = 0x85,
   tGlobpattern = 0x86
};

// One typed attribute. Which field holds the value depends on the type: i for the integer-like
// types (uint64 in its bits; ipv4prefix as address << 32 | mask), d for floats, s for text and
// for the bytes of binary and macaddr802.
struct Attrib {
   int32_t id = 0;     // BnAttributeId code
   int32_t type = 0;   // BnType code, 0 until a value is set
   int64_t flags = 0;  // BnTypeFlags
   int64_t i = 0;
   double d = 0;
   std::string s;
};

// Value strings of the design; Parse returns false for a value the type cannot hold.
bool Parse(int type, const std::string& str, Attrib& a);
std::string Print(const Attrib& a);
// Orders by attribute id, then type code, then value; 0 when equal.
int Compare(const Attrib& a, const Attrib& b);
// Name of a BnType or BnAttributeId code ("btUint8", "value"), or "" for an unknown code.
std::string TypeName(int type);
std::string AttribIdName(int id);

struct Binding {
   std::string name;
   std::vector<Attrib> attribs;
   const Attrib* Value() const;  // the "value" attribute, or null
};

struct PerWild {
   std::string pattern, expr;
   std::vector<std::string> fields;
};

// A request node. A reparent node has subop kReparent; its binding names the source.
struct Node {
   int32_t subop = 0;
   int64_t flags = 0;
   Binding binding;
   std::string dest, newName;
   std::vector<PerWild> perWilds;
};

enum Kind {
   kQueryReq = 1, kSetReq, kActionReq, kEventReq,
   kQueryResp, kSetResp, kActionResp, kEventResp,
   kHello,         // client -> provider: name = client name; provider -> client: the answer
   kOpenService,   // code = body proto, flags = service id, name = service name
   kServiceAvail   // as kOpenService, with condRev = 1 when the service is available
};
inline bool IsRequest(int kind) { return kind >= kQueryReq && kind <= kEventReq; }
inline bool IsResponse(int kind) { return kind >= kQueryResp && kind <= kEventResp; }

// Query and set subops, the flags the stand-ins act on, and the change kinds of a
// /mgmtd/notify/dbchange event (carried as its nodes' flags).
enum { qGet = 1, qIterate = 2 };
enum { sCreate = 1, sDelete = 2, sReset = 3, sModify = 4, sReparent = 5 };
const int64_t selIterateSubtree = 1 << 0xC, selIterateIncludeSelf = 1 << 0xD,
              selIterateLeafNodesOnly = 1 << 0xE, selIterateCount = 1 << 0x10;
const int64_t bsfContinueAfterError = 1 << 0x3, reparentByCopy = 1 << 0xA;
enum { changeOld = 1, changeNew = 2, changeUnspec = 4 };
const int attrValue = 1, attrNodeCount = 130;
const char* const dbchangeEventName = "/mgmtd/notify/dbchange";

struct Message {
   int32_t kind = 0;
   int64_t flags = 0;      // query or set flags
   uint32_t reqId = 0;
   int32_t code = 0;
   std::string db, name, text;   // db name; action or event name; response message
   bool hasCond = false;
   int32_t condRev = 0;
   std::vector<Node> nodes;        // requests
   std::vector<Binding> bindings;  // responses
};

// The codec: a frame is a 4-byte big-endian length and the encoded message.
std::string Frame(const Message& m);
// Takes the first whole frame off buf into m; false when buf holds no whole frame yet.
bool TakeFrame(std::string& buf, Message& m);
bool WriteAll(int fd, const std::string& data);

// <GCL_SOCKET_DIR or /tmp/gcl>/<provider id>
std::string SocketDir();
std::string SocketPath(const std::string& provider);

// Bname parts: split on '/', with '\' escaping '/' and '\' inside a part.
std::vector<std::string> NameToParts(const std::string& name);
std::string PartsToName(const std::vector<std::string>& parts, bool abs);

}  // namespace bn
