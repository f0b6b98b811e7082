/*
 * Empty base type for objects whose declared fields ConfigStore persists.
 */
package com.dorvira.camera_common.settings;

public class SettingsMarker {
}
