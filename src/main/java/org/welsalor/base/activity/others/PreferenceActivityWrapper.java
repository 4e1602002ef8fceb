/*
 * Builds a settings screen on a PreferenceActivity host. It loads the preference XML, sets the
 * reminder summary, removes the update-check and support entries according to ActivityHelper
 * flags, and wires listeners on the privacy and password preferences. The order matters:
 * initPreference must add the XML before any findPreference lookup, or every lookup returns null.
 * onPasswordTypeChanged keeps the text-password entry and the two pattern entries in opposite
 * enabled states, and runs once at start from the stored type and again on each type change. Every
 * preference is null-checked, so a preference XML may leave entries out.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;

public class PreferenceActivityWrapper extends ActivityWrapper {
    private CheckBoxPreference enablePrivacy;
    private CheckBoxPreference enableWeakPrivacy;
    private Preference setTextPassword;
    private Preference setPatternPassword;
    private Preference enablePatternVisible;
    private ListPreference passwordType;

    public PreferenceActivityWrapper(Activity activity) {
        super(activity);
    }

    /**
     * Casts the wrapped activity; any host that is not a PreferenceActivity throws
     * ClassCastException on the first call.
     */
    protected PreferenceActivity getPreferenceActivity() {
        return (PreferenceActivity) getActivity();
    }

    protected boolean ignoreRestart() {
        return false;
    }

    protected boolean isSettingsActivity() {
        return true;
    }

    protected String getAdsPosition() {
        return "setting";
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreference();
        initPrivacyPreference();
        ListPreference remindIn = (ListPreference) getPreferenceActivity()
                .findPreference("setting_remind_in");
        if (remindIn != null) {
            // The stored remind-in value is used directly as an index into remind_in_labels. For
            // example, a stored 2 shows the third label, so the value must lie within the array.
            remindIn.setSummary(getResources().getStringArray(R.array.remind_in_labels)[Config.me().getRemindIn()]);
            remindIn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(final Preference preference,
                                                  final Object newValue) {
                    String state = ((String) newValue);
                    // The new value arrives as the entry's string, such as "1", which is parsed
                    // and used to pick labels[1]. Returning true lets the preference save the
                    // change.
                    preference.setSummary(getResources().getStringArray(R.array.remind_in_labels)[Integer.valueOf(state)]);
                    return true;
                }
            });
        }
        // The update-check entry is removed whenever forGooglePlay() is false.
        if (!ActivityHelper.me().forGooglePlay()) {
            Preference checkUpdate = getPreferenceActivity().findPreference("setting_check_update");
            if (checkUpdate != null) {
                getPreferenceActivity().getPreferenceScreen().removePreference(checkUpdate);
            }
        }
        if (!ActivityHelper.me().isShowOffers(getActivity())) {
            Preference supportAuthor = getPreferenceActivity().findPreference("setting_support_author");
            if (supportAuthor != null) {
                getPreferenceActivity().getPreferenceScreen().removePreference(supportAuthor);
            }
        }
    }

    protected void initPrivacyPreference() {
        enablePrivacy = (CheckBoxPreference) getPreferenceActivity().findPreference("setting_enable_privacy");
        if (enablePrivacy != null) {
            enablePrivacy.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(final Preference preference,
                                                  final Object newValue) {

                    Boolean enable = ((Boolean) newValue);
                    if (enable) {
                        // The setup screen opens only when no text password exists and the screen
                        // has no password-type preference; with that preference present, its
                        // listener handles setup instead. passwordType is looked up after this
                        // listener is attached, but the listener runs only on a later user change.
                        if (Config.me().getPassword() == null && passwordType == null) {
                            Intent intent = new Intent(getActivity(), getChangePasswordActivity());
                            startActivity(intent);
                        }
                        ActivityHelper.me().logEvent("enable_privacy");
                    }
                    return true;
                }
            });
        }
        enableWeakPrivacy = (CheckBoxPreference) getPreferenceActivity().findPreference("setting_weak_privacy");
        setTextPassword = getPreferenceActivity().findPreference("setting_set_text_password");
        setPatternPassword = getPreferenceActivity().findPreference("setting_set_pattern_password");
        enablePatternVisible = getPreferenceActivity().findPreference("setting_enable_pattern_visible");
        if (enableWeakPrivacy != null) {
            enableWeakPrivacy.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(final Preference preference,
                                                  final Object newValue) {

                    Boolean enable = ((Boolean) newValue);
                    if (enable) {
                        ActivityHelper.me().logEvent("enable_weak_privacy");
                    }
                    return true;
                }
            });
        }
        passwordType = (ListPreference) getPreferenceActivity().findPreference("setting_password_type");
        if (passwordType != null) {
            passwordType.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The entry value is parsed to a type (0 for text, 1 for pattern) and stored
                    // as "setting_password_type_new". It is also used to index
                    // password_type_labels for the logged event, and it opens the matching setup
                    // screen when no password of that kind is stored yet.
                    Integer type = Integer.valueOf((String) newValue);
                    Config.me().putInt("setting_password_type_new", type);
                    onPasswordTypeChanged(type);
                    logEvent("select_password_mode", getResources().getStringArray(R.array.password_type_labels)[type]);
                    if (type == 0 && Config.me().getPassword() == null) {
                        Intent intent = new Intent(getActivity(), getChangePasswordActivity());
                        startActivity(intent);
                    } else if (type == 1 && Config.me().getPatternPassword() == null) {
                        Intent intent = new Intent(getActivity(), ActivityHelper.me().getSetPatternActivityClass());
                        startActivity(intent);
                    }
                    return true;
                }
            });
        }
        enablePatternVisible = (CheckBoxPreference) getPreferenceActivity().findPreference("setting_enable_pattern_visible");
        if (enablePatternVisible != null) {
            enablePatternVisible.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Boolean enable = (Boolean) newValue;
                    if (!enable) {
                        ActivityHelper.me().logEvent("hide_pattern_drawing");
                    }
                    return true;
                }
            });
        }
        // Applies the stored type at start, so the enabled states and the summary are correct
        // before the user changes anything.
        onPasswordTypeChanged(Config.me().getPasswordType());
    }

    protected void onPasswordTypeChanged(int type) {
        // Type 0 enables only the text-password entry. Any other value enables the pattern entry
        // and its visibility toggle and disables the text entry.
        if (type == 0) {
            if (setTextPassword != null) {
                setTextPassword.setEnabled(true);
            }
            if (setPatternPassword != null) {
                setPatternPassword.setEnabled(false);
            }
            if (enablePatternVisible != null) {
                enablePatternVisible.setEnabled(false);
            }
            if (passwordType != null) {
                passwordType.setSummary(R.string.password_type_text);
            }
        } else {
            if (setTextPassword != null) {
                setTextPassword.setEnabled(false);
            }
            if (setPatternPassword != null) {
                setPatternPassword.setEnabled(true);
            }
            if (enablePatternVisible != null) {
                enablePatternVisible.setEnabled(true);
            }
            if (passwordType != null) {
                passwordType.setSummary(R.string.password_type_pattern);
            }
        }
    }


    protected void initPreference() {
        getPreferenceActivity().addPreferencesFromResource(R.xml.preference);
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Returns null here. It is protected so that a subclass can name the screen opened for
     * password setup.
     */
    protected Class getChangePasswordActivity() {
        return null;
    }
}
