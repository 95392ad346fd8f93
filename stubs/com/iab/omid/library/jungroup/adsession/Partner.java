/*
 * Stand-in for the Open Measurement partner (see Omid): its name; the version is checked, not kept.
 */
package com.iab.omid.library.jungroup.adsession;

public final class Partner {
    /**
     * Unlike the OMID library's Partner, this stub has no getVersion().
     */
    private final String name;

    private Partner(String name) {
        this.name = name;
    }

    public static Partner createPartner(String name, String version) {
        if (name == null || name.isEmpty()) throw new IllegalArgumentException("Name is null or empty");
        if (version == null || version.isEmpty()) throw new IllegalArgumentException("Version is null or empty");
        return new Partner(name);
    }

    public String getName() {
        return name;
    }
}
