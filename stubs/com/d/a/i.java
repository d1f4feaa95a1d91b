// Stand-in for the permission library: a pending request after its rationale; a() goes on to ask, b() cancels it as denied.
package com.d.a;

public interface i {
    void a();

    void b();
}
