package com.valsatro.library.stickyhead;

/**
 * Description:有网格布局的 Decoration
 */

public abstract class GridDecoration extends NormalDecoration {
}
