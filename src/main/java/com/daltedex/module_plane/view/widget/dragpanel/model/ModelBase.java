/*
 * Abstract cell model for the drag panel. Each subclass reports a type code and says whether the
 * cell may be swapped, dragged or merged. View holders such as PlusViewHolder branch on that type
 * code.
 */
package com.daltedex.module_plane.view.widget.dragpanel.model;

public abstract class ModelBase {

    public static final int TYPE_PLANE = 1;  //飞机
    public static final int TYPE_BOX_PLANE = 2;  //盲盒
    public static final int TYPE_TARMAC = 3;  //跑道
    public static final int TYPE_PLUS = 4;    //加号
    public static final int TYPE_BOX_SURP = 5;   //惊喜盒
    public static final int TYPE_DIAMOND_GIFT = 6;   //钻石礼包


    //empty 不是数据类型，只是一种占位盒子UI
    public static final int TYPE_EMPTY = 7;

    /**
     * 是否能交换
     */
    public abstract boolean canSwap();

    /**
     * 是否能拖拽
     */
    public abstract boolean canDrag();

    /**
     * 是否能合并
     */
    public abstract boolean canMerge();

    /**
     * Returns one of the TYPE_ constants above, and toString prints it.
     */
    public abstract int getType();

    //是否是新盲盒
    public boolean mIsNew = false;

    @Override
    public String toString() {
        // Only the type code is printed, so two models of the same type produce identical strings.
        return "ModelBase{" +

                " type " + getType() +
                " }";
    }
}
