package com.daltedex.module_plane.model;

/**
 * Field holder for one plane level's stats; cost, intro and output are kept as strings, not
 * numbers.
 */
public class Plane {
    public int level;
    public String name;
    public float attack;
    public float attack_percent;
    public float speed;
    public float speed_percent;
    public int blood;
    public int bullet_type;
    public int enemy;

    public String coin;
    public String intro;
    public String output;
}
