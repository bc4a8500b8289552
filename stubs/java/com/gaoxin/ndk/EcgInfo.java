// Stand-in for the vendor ECG library's EcgInfo (used only as a type argument).
package com.gaoxin.ndk;

public class EcgInfo {
}
