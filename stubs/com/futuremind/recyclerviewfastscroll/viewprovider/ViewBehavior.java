// Stand-in for recyclerviewfastscroll's view behaviour type (served only inside an AndroidX build).
package com.futuremind.recyclerviewfastscroll.viewprovider;

public interface ViewBehavior {
}
