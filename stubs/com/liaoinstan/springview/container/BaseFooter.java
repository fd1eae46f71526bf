// Stand-in for SpringView (com.liaoinstan.springview, not served here): base of a load-more footer;
// SpringView calls it while the content is dragged up and while it loads more.
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

public abstract class BaseFooter implements SpringView.DragHander {

    public BaseFooter() {
    }
}
