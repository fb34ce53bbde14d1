package com.dorletec.dabai.model;

/**
 * One entry of the ranking: a name and its stars. The natural order puts the most stars first.
 */
public class Item implements Comparable<Item> {

    private String name;
    private int star;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    @Override
    public int compareTo(Item other) {
        return Integer.compare(other.star, star);
    }
}
