/*
 * A filter's settings: its render stage, id, five adjustable levels, names, and the asset folder
 * and paths of its thumbnail and lookup images. Objects are made only through the Lombok builder,
 * which `builder()` exposes, with `set`-prefixed methods. `copy()` and `clone()` rebuild a new
 * object from the current values. Equality and hash code cover every field, the mutable levels
 * included, so changing a level changes the hash.
 */
package com.dorvira.cheek.model;

import com.dorvira.camera_common.camera.render.FilterStage;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder(setterPrefix = "set", builderMethodName = "hiddenBuilder")
@ToString
@EqualsAndHashCode
public class Filter implements Cloneable{

    private static final String TAG = Filter.class.getSimpleName();

    @Getter private FilterStage filter;    // Filter instance

    @Getter private boolean assetFilter;   // True for filters loaded from the assets

    @Getter private int id;                 // filter id

    /**
     * The five levels are the only numeric fields with setters, so they can change after building,
     * for example when saved levels are applied.
     */
    @Setter @Getter private int adjustLevel;
    @Setter @Getter private int skinLevel;
    @Setter @Getter private int irisPointLevel;
    @Setter @Getter private int cheekPointLevel;
    @Setter @Getter private int lipPointLevel;

    /**
     * The saved levels are keyed by this name, so two filters with the same name share one saved
     * entry.
     */
    @Getter private String name;            // filter name, used as key of the saved levels

    @Setter @Getter private String fullName;        // full name to show

    @Getter private String codeName;         // filter code name
    @Getter private String containFolder;   // folder of the filter files, ending with a separator

    @Getter private String iconPath;        // Image shown for the filter

    @Getter private String imageLookupPath;
    @Getter private String firstPointLookupPath;
    @Getter private String secondPointLookupPath;

    /**
     * codeName must be non-null here, or this throws NullPointerException.
     */
    public boolean isOriginal(){
        return codeName.equals("original");
    }

    /**
     * Public entry to the Lombok builder, whose generated method is named hiddenBuilder.
     */
    public static FilterBuilder builder(){
        return hiddenBuilder();
    }

    // copy
    public Filter copy() throws CloneNotSupportedException {
        // Copies every field through the builder except the FilterStage, which the new object
        // leaves null. Later changes to the copy's levels do not touch this object.
        Filter filter = Filter.builder().setId(id)
                .setAssetFilter(assetFilter)
                .setAdjustLevel(adjustLevel)
                .setIrisPointLevel(irisPointLevel)
                .setLipPointLevel(lipPointLevel)
                .setCheekPointLevel(cheekPointLevel)
                .setSkinLevel(skinLevel)
                .setName(name)
                .setFullName(fullName)
                .setCodeName(codeName)
                .setContainFolder(containFolder)
                .setImageLookupPath(imageLookupPath)
                .setFirstPointLookupPath(firstPointLookupPath)
                .setSecondPointLookupPath(secondPointLookupPath)
                .setIconPath(iconPath)
                .build();

        return filter;
    }

    /**
     * Delegates to copy() instead of Object.clone, so it never actually throws
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
