/*
 * A volley factory: each call returns new bubbles, and updateResPosition picks their bitmap index.
 */
package com.daltedex.module_plane.view.widget.bulletanim;

import java.util.List;

public interface IBubbleAnim {

    List<Bubble> createBubbleAnimItem();

    void updateResPosition(int position);

}
