/*
 * A Lombok data holder for a single notice count.
 */
package com.dorvira.cheek.model;

import lombok.Data;

@Data
public class Notice {
    private int count;
}
