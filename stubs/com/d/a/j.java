// Stand-in for the permission library: asked to explain a request before the system asks again.
package com.d.a;

public interface j {
    void a(int requestCode, i rationale);
}
