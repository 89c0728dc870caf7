/*
 * Message holding two repeated lists, items and groups, plus a value whose presence is tracked by
 * bit 0 of bitField0, and two flags. Setters replace list elements, first swapping an unmodifiable
 * list for a mutable copy. The Builder wraps a message instance and routes its setters through the
 * static helpers after copy-on-write. dynamicMethod serves the StateHolder machinery with new
 * instances, builders, message info, the shared default instance and a lazily created parser.
 */
package unnamed;

import java.util.List;

public final class ItemListMessage extends StateHolder<ItemListMessage, ItemListMessage.Builder> implements MessageAccessor {
  public static final ItemListMessage DEFAULT_INSTANCE;
  public static volatile MessageParser<ItemListMessage> PARSER;
  public int bitField0;
  public int value_;
  public ProtoList<ItemMessage> items_ = StateHolder.emptyProtobufList();
  public ProtoList<GroupMessage> groups_ = StateHolder.emptyProtobufList();
  public boolean flagOne_;
  public boolean flagTwo_;

  static {
    // The default instance is built and registered with StateHolder once, when the class
    // initialises.
    ItemListMessage listMessage = new ItemListMessage();
    DEFAULT_INSTANCE = listMessage;
    StateHolder.registerDefaultInstance(ItemListMessage.class, listMessage);
  }

  public static ItemListMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final void setItem(int i, ItemMessage v) {
    // Dereferencing v makes a null element fail here with a NullPointerException before the list
    // is touched.
    v.getClass();
    ProtoList<ItemMessage> by = this.items_;
    // Writes go to a mutable copy whenever the current list reports that it is not modifiable; the
    // copy then stays in place for later sets.
    if (!by.isModifiable()) {
      this.items_ = StateHolder.mutableCopy(by);
    }
    this.items_.set(i, v);
  }

  public final ItemMessage getItem(int i) {
    return this.items_.get(i);
  }

  public final GroupMessage getGroup(int i) {
    return this.groups_.get(i);
  }

  public final boolean hasValue() {
    return (this.bitField0 & 1) != 0;
  }

  public final int getValue() {
    return this.value_;
  }

  public final List<ItemMessage> getItemsList() {
    return this.items_;
  }

  public final int getItemsCount() {
    return this.items_.size();
  }

  public final List<GroupMessage> getGroupsList() {
    return this.groups_;
  }

  public final int getGroupsCount() {
    return this.groups_.size();
  }

  public final void setGroup(int i, GroupMessage v) {
    v.getClass();
    ProtoList<GroupMessage> by = this.groups_;
    if (!by.isModifiable()) {
      this.groups_ = StateHolder.mutableCopy(by);
    }
    this.groups_.set(i, v);
  }

  @Override
  public final Object dynamicMethod(int i, Object obj, Object obj2) {
    // i - 1 indexes EnumSwitchMap.methodCases, and the value found there, not i itself, selects
    // the case.
    switch (EnumSwitchMap.methodCases[i - 1]) {
      case 1:
        return new ItemListMessage();
      case 2:
        return new Builder(null);
      case 3: {
        Object[] objArr = {"", "", "", ItemMessage.class, "", GroupMessage.class, "", ""};
        return StateHolder.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
      }
      case 4:
        return DEFAULT_INSTANCE;
      case 5: {
        // Double-checked creation: PARSER is volatile, so the unlocked read is followed by a
        // locked re-read, and at most one parser is ever stored.
        MessageParser<ItemListMessage> parser = PARSER;
        if (parser == null) {
          synchronized (ItemListMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new StateHolder.DefaultInstanceParser<>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case 6:
        return (byte) 1;
      case 7:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class Builder extends StateHolder.Builder<ItemListMessage, ItemListMessage.Builder> implements MessageAccessor {
    public Builder() {
      super(ItemListMessage.getDefaultInstance());
    }

    public final ItemMessage getItem(int i) {
      return ((ItemListMessage) instance).getItem(i);
    }

    public final GroupMessage getGroup(int i) {
      return ((ItemListMessage) instance).getGroup(i);
    }

    public final int getItemsCount() {
      return ((ItemListMessage) instance).getItemsCount();
    }

    public final int getGroupsCount() {
      return ((ItemListMessage) instance).getGroupsCount();
    }

    /**
     * Serves the dynamicMethod case that passes null; the argument is unused.
     */
    public Builder(EnumSwitchMap enumSwitchMap) {
      this();
    }

    public final Builder setItem(int i, ItemMessage.Builder itemBuilder) {
      // Once the message has been built, the wrapped instance goes through copyOnWrite before any
      // change and isBuilt is cleared, so repeated sets copy only once.
      if (isBuilt) {
        copyOnWrite();
        isBuilt = false;
      }
      ItemListMessage.setItem((ItemListMessage) instance, i, itemBuilder.build());
      return this;
    }

    public final Builder setGroup(int i, GroupMessage.Builder groupBuilder) {
      if (isBuilt) {
        copyOnWrite();
        isBuilt = false;
      }
      ItemListMessage.setGroup((ItemListMessage) instance, i, groupBuilder.build());
      return this;
    }
  }

  public static void setItem(ItemListMessage itemListMessage, int i, ItemMessage v) {
    itemListMessage.setItem(i, v);
  }

  public static void setGroup(ItemListMessage itemListMessage, int i, GroupMessage v) {
    itemListMessage.setGroup(i, v);
  }
}
