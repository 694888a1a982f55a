// Stand-in for the native GCL library: the natives of Syslog and Bname. Not the real library.
#include <sys/time.h>
#include <syslog.h>
#include <unistd.h>

#include <cstdio>
#include <ctime>
#include <mutex>

#include "com_garravex_common_Syslog.h"
#include "com_garravex_gcl_Bname.h"
#include "jutil.h"

using namespace jutil;

namespace {

// LcLogOptions and LcLogTargets bits that the log acts on.
const jlong optNoPid = 1 << 1, optTimeSec = 1 << 3, optTimeMs = 1 << 6, optTimeUs = 1 << 7,
            optNoThreadId = 1 << 12;
const jlong targetSyslog = 1, targetStdout = 2, targetStderr = 4;

struct LogSettings {
   std::string ident;
   jlong options = 0, targets = targetSyslog;
   int minSeverity = LOG_INFO;
};
LogSettings settings;
std::mutex logLock;
thread_local int threadId = 0;

std::string TimeStamp(jlong options) {
   if (!(options & (optTimeSec | optTimeMs | optTimeUs))) return "";
   timeval tv;
   gettimeofday(&tv, nullptr);
   char buf[64];
   struct tm tm;
   size_t n = strftime(buf, sizeof buf, "%Y/%m/%d %H:%M:%S", localtime_r(&tv.tv_sec, &tm));
   if (options & optTimeUs) snprintf(buf + n, sizeof buf - n, ".%06ld", (long)tv.tv_usec);
   else if (options & optTimeMs) snprintf(buf + n, sizeof buf - n, ".%03ld", (long)tv.tv_usec / 1000);
   return std::string(buf) + " ";
}

}  // namespace

JNIEXPORT void JNICALL Java_com_garravex_common_Syslog_Init(JNIEnv* env, jobject, jstring ident, jstring,
      jobject options, jobject, jobject minSeverity, jobject facility, jobject targets) {
   std::lock_guard<std::mutex> hold(logLock);
   settings.ident = Str(env, ident);
   settings.options = GetLong(env, options, "val");
   settings.targets = GetLong(env, targets, "val");
   settings.minSeverity = minSeverity ? EnumValue(env, minSeverity) : LOG_INFO;
   closelog();
   if (settings.targets & targetSyslog)
      openlog(settings.ident.c_str(), settings.options & optNoPid ? 0 : LOG_PID,
              facility ? EnumValue(env, facility) : LOG_USER);
}

JNIEXPORT void JNICALL Java_com_garravex_common_Syslog_SetThreadId(JNIEnv*, jobject, jint id) {
   threadId = id;
}

JNIEXPORT void JNICALL Java_com_garravex_common_Syslog_Log(JNIEnv* env, jobject, jobject severity, jstring msg) {
   int sev = EnumValue(env, severity);
   jstring name = (jstring)env->CallObjectMethod(severity, env->GetMethodID(env->GetObjectClass(severity), "name", "()Ljava/lang/String;"));
   std::lock_guard<std::mutex> hold(logLock);
   if (sev > settings.minSeverity) return;
   std::string body;
   if (!(settings.options & optNoThreadId)) body = "[" + std::to_string(threadId) + "] ";
   body += Str(env, name) + ": " + Str(env, msg);
   if (settings.targets & targetSyslog) syslog(sev, "%s", body.c_str());
   std::string line = TimeStamp(settings.options) + settings.ident;
   if (!(settings.options & optNoPid)) line += "[" + std::to_string(getpid()) + "]";
   line += ": " + body + "\n";
   if (settings.targets & targetStdout) { fputs(line.c_str(), stdout); fflush(stdout); }
   if (settings.targets & targetStderr) { fputs(line.c_str(), stderr); fflush(stderr); }
}

JNIEXPORT jstring JNICALL Java_com_garravex_gcl_Bname_PartsToName(JNIEnv* env, jclass, jobjectArray parts, jboolean abs) {
   std::vector<std::string> v;
   for (jsize k = 0; parts && k < env->GetArrayLength(parts); k++)
      v.push_back(Str(env, (jstring)env->GetObjectArrayElement(parts, k)));
   return JStr(env, bn::PartsToName(v, abs));
}

JNIEXPORT jobjectArray JNICALL Java_com_garravex_gcl_Bname_NameToParts(JNIEnv* env, jclass, jstring name) {
   std::vector<std::string> v = bn::NameToParts(Str(env, name));
   jobjectArray out = env->NewObjectArray(v.size(), env->FindClass("java/lang/String"), nullptr);
   for (size_t k = 0; k < v.size(); k++) env->SetObjectArrayElement(out, k, JStr(env, v[k]));
   return out;
}
