/* Stand-in for the phone-only native libraries c++_shared and marsxlog: an empty shared library,
 * so that System.loadLibrary finds one on this machine. The Java side of xlog is in stubs/java. */
void stub_native_library(void) {}
