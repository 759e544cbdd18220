// Stand-in for SwipyRefreshLayout's SwipyRefreshLayoutDirection: which edge was pulled.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
