/*
 * Holds three user consent flags: terms, permission and GPS. `setAgreement` updates one flag and
 * writes it to the "AgreeInfo" preferences in the same call. The builder and the Lombok setters
 * change only the in-memory fields. No code shown here reads the stored values back.
 */
package com.dorvira.cheek.model;

import android.content.SharedPreferences;

import com.dorvira.camera_common.util.PreferenceUtil;
import com.dorvira.cheek.App;

import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.ToString;

@Data
@Builder(builderMethodName = "hiddenBuilder")
@ToString
public class UserAgree {

    private static final String TAG = UserAgree.class.getSimpleName();

    /**
     * Opened when the class loads, so the app context must already exist.
     */
    private static final SharedPreferences preferences = PreferenceUtil.getSharedPreferences(App.getAppContext(), "AgreeInfo");

    public enum AgreeType{
        terms,
        permission,
        gps
    }

    @Getter private boolean terms;
    @Getter private boolean permission;
    @Getter private boolean gps;

    public static UserAgreeBuilder builder(){
        return hiddenBuilder();
    }

    /**
     * The preference keys differ from the field names for two flags: terms is stored as "tos" and
     * permission as "auth". This is the only path that persists a flag; setTerms and the other
     * generated setters do not.
     */
    public void setAgreement(AgreeType type, boolean value){
        switch (type){
            case terms :
                this.terms = value;
                PreferenceUtil.putValue(preferences, "tos", value, Boolean.class);
                break;
            case permission :
                this.permission = value;
                PreferenceUtil.putValue(preferences, "auth", value, Boolean.class);
                break;
            case gps :
                this.gps = value;
                PreferenceUtil.putValue(preferences, "gps", value, Boolean.class);
                break;
            default :
                break;
        }
    }
}
