/*
 * Shows memo display settings as a preference screen. initPreference loads memo_show_preference,
 * and onCreate then looks up seven checkbox preferences by key, attaching a change listener to
 * each one it finds. Each listener casts the new value to Boolean, logs an event name when the box
 * is cleared, requests a refresh, and returns true. The all-memo-tab listener also broadcasts a
 * category update intent.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.others.PreferenceActivityWrapper;
import org.welsalor.mmw.R;

public class MemoShowSettingsMainActivityWrapper extends PreferenceActivityWrapper {
    @Override
    protected void initPreference() {
        // findPreference in onCreate can only find keys defined in this XML resource.
        getPreferenceActivity().addPreferencesFromResource(R.xml.memo_show_preference);
    }

    public MemoShowSettingsMainActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lookups below run after super.onCreate. A key missing from the screen yields null,
        // and the null check then skips that listener.
        super.onCreate(savedInstanceState);
        final CheckBoxPreference showRemind = (CheckBoxPreference) getPreferenceActivity().findPreference(
                "setting_mm_show_remind");
        if (showRemind != null) {
            showRemind.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        // If newValue is not a Boolean, or is null, the cast or unboxing throws.
                        // The catch then skips both the log and the refresh.
                        boolean wantShow = (Boolean) newValue;
                        if (!wantShow) {
                            ActivityHelper.me().logEvent("hide_remind_time");
                        }
                        requireRefresh();
                    } catch (Exception e) {
                    }
                    // Returning true lets the preference store the new value even when the body
                    // threw.
                    return true;
                }
            });
        }
        // Same pattern for the add-time box: clearing it logs hide_add_time.
        final CheckBoxPreference showAdd = (CheckBoxPreference) getPreferenceActivity().findPreference(
                "setting_mm_show_add");
        if (showAdd != null) {
            showAdd.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        boolean wantShow = (Boolean) newValue;
                        if (!wantShow) {
                            ActivityHelper.me().logEvent("hide_add_time");
                        }
                        requireRefresh();
                    } catch (Exception e) {
                    }
                    return true;
                }
            });
        }
        // Same pattern for the deadline box: clearing it logs hide_dealline.
        final CheckBoxPreference showDead = (CheckBoxPreference) getPreferenceActivity().findPreference(
                "setting_mm_show_deadline");
        if (showDead != null) {
            showDead.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        boolean wantShow = (Boolean) newValue;
                        if (!wantShow) {
                            ActivityHelper.me().logEvent("hide_dealline");
                        }
                        requireRefresh();
                    } catch (Exception e) {
                    }
                    return true;
                }
            });
        }
        // Same pattern for the delete-button box: clearing it logs hide_del_button.
        final CheckBoxPreference showDelete = (CheckBoxPreference) getPreferenceActivity().findPreference(
                "setting_mm_show_delete");
        if (showDelete != null) {
            showDelete.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        boolean wantShow = (Boolean) newValue;
                        if (!wantShow) {
                            ActivityHelper.me().logEvent("hide_del_button");
                        }
                        requireRefresh();
                    } catch (Exception e) {
                    }
                    return true;
                }
            });
        }
        // Same pattern for the category memo count box: clearing it logs hide_category_count.
        final CheckBoxPreference show = (CheckBoxPreference) getPreferenceActivity().findPreference(
                "setting_show_memo_count");
        if (show != null) {
            show.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        boolean wantShow = (Boolean) newValue;
                        if (!wantShow) {
                            ActivityHelper.me().logEvent("hide_category_count");
                        }
                        requireRefresh();
                    } catch (Exception e) {
                    }
                    return true;
                }
            });
        }
        final CheckBoxPreference showAll = (CheckBoxPreference) getPreferenceActivity().findPreference(
                "setting_show_all_memo_tab");
        if (showAll != null) {
            showAll.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        boolean wantShow = (Boolean) newValue;
                        if (!wantShow) {
                            ActivityHelper.me().logEvent("hide_all_memo_tab");
                        }
                        requireRefresh();
                    } catch (Exception e) {
                    }
                    // Sent outside the try block, so the broadcast goes out on every change to
                    // this box, even when the cast fails.
                    sendBroadcast(new Intent("org.welsalor.base.ACTION_CATEGORY_UPDATE"));
                    return true;
                }
            });
        }

        final CheckBoxPreference singleLine = (CheckBoxPreference) getPreferenceActivity().findPreference(
                "setting_single_line_collapse");
        if (singleLine != null) {
            singleLine.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        boolean wantShow = (Boolean) newValue;
                        if (!wantShow) {
                            // As in the other listeners, the event is logged only when the box is
                            // cleared.
                            ActivityHelper.me().logEvent("enable_single_line_collpase");
                        }
                        requireRefresh();
                    } catch (Exception e) {
                    }
                    return true;
                }
            });
        }

    }
}
