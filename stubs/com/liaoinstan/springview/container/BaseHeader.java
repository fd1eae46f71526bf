// Stand-in for SpringView (com.liaoinstan.springview, not served here): base of a pull-to-refresh
// header; SpringView calls it while the content is dragged down and while it refreshes.
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

public abstract class BaseHeader implements SpringView.DragHander {

    public BaseHeader() {
    }
}
