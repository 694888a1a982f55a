// Stand-in for the native GCL library: helpers shared by its JNI files. Not the real library.
#pragma once
#include <jni.h>

#include "bn.h"

namespace jutil {

std::string Str(JNIEnv* env, jstring s);  // "" for null
jstring JStr(JNIEnv* env, const std::string& s);
void Throw(JNIEnv* env, const char* cls, const std::string& msg);
// Throws com.garravex.gcl.BadTypeException(type, value).
void ThrowBadType(JNIEnv* env, int type, const std::string& value);

// The long field of a Java object (a cptr… pointer, or the val of a flags class; 0 for null).
jlong GetLong(JNIEnv* env, jobject obj, const char* field);
void SetLong(JNIEnv* env, jobject obj, const char* field, jlong v);
// An enum's getValue(), and the constant of enum class cls whose getValue() is v (null if none).
int EnumValue(JNIEnv* env, jobject e);
jobject EnumFromInt(JNIEnv* env, const char* cls, int v);
// The constant of cls (BnType, BnAttributeId) for code v, through that class's own FromInt.
jobject FromInt(JNIEnv* env, const char* cls, int v);

bn::Attrib* AttribPtr(JNIEnv* env, jobject attrib);
// A new Java attribute (BnAttrib.CreateAttrib(int, long)) holding its own copy of a.
jobject NewAttrib(JNIEnv* env, const bn::Attrib& a);
// Copies a Java BnBinding with all its attributes, and back into a new Java BnBinding.
bn::Binding FromJava(JNIEnv* env, jobject binding);
jobject ToJava(JNIEnv* env, const bn::Binding& b);
// The native message of a Java request or response, and a new Java message of m's kind that
// holds its own copy of m (jni_msg.cpp).
bn::Message* MsgPtr(JNIEnv* env, jobject msg);
jobject NewMessage(JNIEnv* env, const bn::Message& m);
// A new java.util.ArrayList, and add().
jobject NewList(JNIEnv* env);
void ListAdd(JNIEnv* env, jobject list, jobject item);
// The items of a java.util.ArrayList, none for null.
std::vector<jobject> ListItems(JNIEnv* env, jobject list);

}  // namespace jutil
