/*
 * Holds integer identifiers for array resources as public static final constants, so that other
 * code can refer to each array by name instead of by its number.
 */
package unnamed;

public final class ArrayResourceIds {

  public static final int colors_array = 2130903040;
  public static final int quick_messages = 2130903043;

  public static final int translation_language_codes = 2130903046;
  public static final int translation_languages = 2130903047;
  public static final int wifi_eap_method = 2130903048;
  public static final int wifi_ip_settings = 2130903049;
  public static final int wifi_phase2_entries = 2130903050;
  public static final int wifi_proxy_settings = 2130903051;
  public static final int wifi_security = 2130903052;
}
