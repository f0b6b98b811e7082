package com.calleto.adx;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.calleto.adx.utils.InternalAdListerner;
import com.calleto.adx.utils.LogUtils;
import com.calleto.adx.utils.NetworkUtils;
import com.calleto.adx.utils.UtilsX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Facebook extends BaseAd {

    private OnNativeFacebookListener nativeListener;
    private LinearLayout adView;
    private NativeAdsManager nativeAdsManager;
    private String placementId = strings[1];
    private HashMap<String, String> settings;

    public Facebook(Context context, String adType, String adId, HashMap<String, String> settings, LinearLayout adContainer, OnAdViewListener adViewListener) {
        super(context, adType, adId, settings, adContainer, adViewListener);
        this.settings = settings;
        if (!UtilsX.getFacebookTestDeviceV2(context).isEmpty()) {
            List<String> testDevices = new ArrayList<>();
            testDevices.add(UtilsX.getFacebookTestDeviceV2(context));
            AdSettings.addTestDevices(testDevices);
        }
    }

    public void getNative() {
        if (!AdView.bypassChecks && adContainer == null) {
            return;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        LogUtils.log(strings[0]);
        nativeAdsManager = new NativeAdsManager(context, adId, 5);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                NativeAdViewAttributes nativeAdViewAttributes = new NativeAdViewAttributes().setAutoplay(true);
                boolean bypass = AdView.bypassChecks;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                if (!bypass) {
                    if (getSettings() != null) {
                        if (getSettings().get(listenerStrings[22]) != null) {
                            nativeAdViewAttributes.setTitleTextColor(Color.parseColor(getSettings().get(listenerStrings[3])));
                        }
                        if (getSettings().get(listenerStrings[2]) != null) {
                            nativeAdViewAttributes.setDescriptionTextColor(Color.parseColor(getSettings().get(listenerStrings[6])));
                        }
                        if (getSettings().get(listenerStrings[18]) != null) {
                            nativeAdViewAttributes.setButtonColor(Color.parseColor(getSettings().get(listenerStrings[0])));
                        }
                        if (getSettings().get(listenerStrings[1]) != null) {
                            nativeAdViewAttributes.setButtonTextColor(Color.parseColor(getSettings().get(listenerStrings[5])));
                        }
                        if (getSettings().get(listenerStrings[8]) != null) {
                            nativeAdViewAttributes.setBackgroundColor(Color.parseColor(getSettings().get(listenerStrings[20])));
                        }
                        int left = 0;
                        if (getSettings().get(listenerStrings[11]) != null) {
                            left = Integer.parseInt(getSettings().get(listenerStrings[21]));
                        }
                        int right = 0;
                        if (getSettings().get(listenerStrings[16]) != null) {
                            right = Integer.parseInt(getSettings().get(listenerStrings[7]));
                        }
                        int bottom = 0;
                        if (getSettings().get(listenerStrings[4]) != null) {
                            bottom = Integer.parseInt(getSettings().get(listenerStrings[19]));
                        }
                        int top = 0;
                        if (getSettings().get(listenerStrings[10]) != null) {
                            top = Integer.parseInt(getSettings().get(listenerStrings[17]));
                        }
                        params.setMargins(left, top, right, bottom);
                    }
                } else {
                    // Without the checks only the background color and a top margin are applied
                    if (getSettings() != null) {
                        if (getSettings().get(listenerStrings[20]) != null) {
                            nativeAdViewAttributes.setBackgroundColor(Color.parseColor(getSettings().get(listenerStrings[20])));
                        }
                        if (getSettings().get(listenerStrings[11]) != null) {
                            params.setMargins(0, Integer.parseInt(getSettings().get(listenerStrings[11])), 0, 0);
                        }
                    }
                }
                if (!bypass && getAdView() == null) {
                    NativeAdScrollView nativeAdScrollView;
                    if (adSize.equals(listenerStrings[14])) {
                        nativeAdScrollView = new NativeAdScrollView(context, getNativeAdsManager(), NativeAdView.Type.HEIGHT_100, nativeAdViewAttributes);
                    } else {
                        nativeAdScrollView = new NativeAdScrollView(context, getNativeAdsManager(), NativeAdView.Type.HEIGHT_300, nativeAdViewAttributes);
                    }
                    adContainer.addView(nativeAdScrollView, params);
                } else {
                    if (!bypass) {
                        NativeAd nativeAd = getNativeAdsManager().nextNativeAd();
                        if (getNativeListener() != null) {
                            nativeListener.onSuccess(nativeAd, adContainer);
                        }
                    } else if (getNativeListener() != null) {
                        nativeListener.onSuccess(getNativeAdsManager().nextNativeAd(), adContainer);
                    }
                }
                if (!bypass) {
                    if (internalListener != null) {
                        internalListener.onShow();
                    }
                    if (adViewListener != null) {
                        adViewListener.onDisplayed(new Ad(getPlacementId(), adId));
                    }
                }
                NetworkUtils.logAdRequest(context, adType, getPlacementId(), listenerStrings[9]);
                if (bypass) BaseAd.bypassCount++;
            }

            @Override
            public void onAdError(AdError adError) {
                if (internalListener != null) {
                    internalListener.onFalse();
                }
                if (adViewListener != null) {
                    adViewListener.onError(new Ad(getPlacementId(), adId));
                }
                NetworkUtils.logAdRequest(context, adType, getPlacementId(), listenerStrings[23]);
                LogUtils.log(listenerStrings[12] + getPlacementId() + listenerStrings[15] + adId + listenerStrings[13] + adError.getErrorCode() + "" + adError.getErrorMessage());
            }
        });
        NetworkUtils.logAdRequest(context, adType, placementId, strings[2]);
        nativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    public void showAd() {
        getNative();
    }

    public void setAdContainer(LinearLayout container) {
        this.adContainer = container;
    }

    public void setListener(InternalAdListerner listener) {
        this.internalListener = listener;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    private HashMap<String, String> getSettings() {
        return settings;
    }

    private LinearLayout getAdView() {
        return adView;
    }

    private NativeAdsManager getNativeAdsManager() {
        return nativeAdsManager;
    }

    private OnNativeFacebookListener getNativeListener() {
        return nativeListener;
    }

    private String getPlacementId() {
        return placementId;
    }

    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[3];
        int length = "".length();
        char chunkLength = '\u0015';
        int offset = -1;
        int index = 0;
        outer:
        while (true) {
            int start = offset + 1;
            char[] chars = "".substring(start, start + chunkLength).toCharArray();
            int charCount = chars.length;
            int pos;
            int decode;
            if (charCount <= 1) {
                pos = 0;
                decode = 1;
            } else {
                pos = 0;
                decode = 0;
            }
            while (true) {
                if (decode != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        switch (keyIndex % 7) {
                            case 0:
                                key = 19;
                                break;
                            case 1:
                                key = 12;
                                break;
                            case 2:
                                key = 50;
                                break;
                            case 3:
                                key = 41;
                                break;
                            case 4:
                                key = 72;
                                break;
                            case 5:
                                key = 101;
                                break;
                            default:
                                key = 28;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (charCount != 0) {
                            break;
                        }
                        pos = charCount;
                    }
                    pos = keyIndex;
                    decode = 0;
                    continue;
                }
                if (charCount <= pos) {
                    String value = new String(chars).intern();
                    int next = index + 1;
                    decoded[index] = value;
                    offset = start + chunkLength;
                    if (offset < length) {
                        chunkLength = "".charAt(offset);
                        index = next;
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                decode = 1;
            }
        }
    }

    private static final String[] listenerStrings;

    // Decodes the obfuscated string table used by the native ads listener
    static {
        String[] decoded = new String[24];
        String source = "";
        int length = "".length();
        char chunkLength = '\u000f';
        int index = 0;
        int offset = -1;
        outer:
        while (true) {
            int start = offset + 1;
            String chunk = source.substring(start, start + chunkLength);
            int part = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos;
                int decode;
                if (charCount <= 1) {
                    pos = 0;
                    decode = 1;
                } else {
                    pos = 0;
                    decode = 0;
                }
                while (true) {
                    if (decode != 0) {
                        int keyIndex = pos;
                        while (true) {
                            char ch = chars[pos];
                            int key;
                            switch (keyIndex % 7) {
                                case 0:
                                    key = 2;
                                    break;
                                case 1:
                                    key = 85;
                                    break;
                                case 2:
                                    key = 60;
                                    break;
                                case 3:
                                    key = 111;
                                    break;
                                case 4:
                                    key = 23;
                                    break;
                                case 5:
                                    key = 57;
                                    break;
                                default:
                                    key = 86;
                                    break;
                            }
                            chars[pos] = (char) (ch ^ key);
                            keyIndex++;
                            if (charCount != 0) {
                                break;
                            }
                            pos = charCount;
                        }
                        pos = keyIndex;
                        decode = 0;
                        continue;
                    }
                    if (charCount <= pos) {
                        String value = new String(chars).intern();
                        int end;
                        if (part != 0) {
                            int next = index + 1;
                            decoded[index] = value;
                            offset = start + chunkLength;
                            if (offset < length) {
                                chunkLength = source.charAt(offset);
                                index = next;
                                continue outer;
                            }
                            length = "".length();
                            source = "";
                            end = -1;
                            chunkLength = '\u000e';
                            index = next;
                        } else {
                            int next = index + 1;
                            decoded[index] = value;
                            end = start + chunkLength;
                            if (end >= length) {
                                listenerStrings = decoded;
                                break outer;
                            }
                            chunkLength = source.charAt(end);
                            index = next;
                        }
                        start = end + 1;
                        chunk = source.substring(start, start + chunkLength);
                        part = 0;
                        break;
                    }
                    decode = 1;
                }
            }
        }
    }
}
