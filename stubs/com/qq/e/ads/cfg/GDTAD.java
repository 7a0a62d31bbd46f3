// Stand-in for GDT (com.qq.e): the SDK's entry class, named only by callers.
package com.qq.e.ads.cfg;

public class GDTAD {
}
