// Stand-in for the Anythink mediation SDK (com.anythink): the settings of an offer's slot
// (obfuscated names): each setter stores the value its getter returns.
package com.anythink.core.common.config;

public class j {
    private int l, m, g, h, f, e;
    private String a;
    private long d;

    public void l(int value) { l = value; }
    public int n() { return l; }
    public void m(int value) { m = value; }
    public int o() { return m; }
    public void g(int value) { g = value; }
    public int i() { return g; }
    public void a(String value) { a = value; }
    public String h() { return a; }
    public void h(int value) { h = value; }
    public int j() { return h; }
    public void f(int value) { f = value; }
    public int g() { return f; }
    public void a(long value) { d = value; }
    public long d() { return d; }
    public void e(int value) { e = value; }
    public int f() { return e; }
}
