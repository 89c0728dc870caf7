/*
 * A message type built on StateHolder. A single DEFAULT_INSTANCE is registered when the class
 * loads, and it backs the static builder factory, the parser and the schema. dynamicMethod answers
 * the numbered requests listed in its comment. bitField0 bits record whether timestamp and name
 * are present, while the repeated fields start as empty lists. setItem copies its list before the
 * first write. Builder edits go through the instance, and when isBuilt is set copyOnWriteInternal
 * runs first and the flag is cleared.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ProtoMessage extends
    StateHolder<ProtoMessage, ProtoMessage.Builder> implements MessageOrBuilder {
  /**
   * Created lazily in case 5 of dynamicMethod using double-checked locking. It is volatile so that
   * other threads see the assigned parser.
   */
  public static volatile ProtoParser<ProtoMessage> PARSER;
  public static final ProtoMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ProtoMessage();
    StateHolder.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
  }

  public static ProtoMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static ProtoMessage defaultInstanceForBuilder() {
    return DEFAULT_INSTANCE;
  }

  public int bitField0;
  public long timestamp;
  public String name;
  public ProtoList<GroupMessage> groups;
  public ProtoList<ItemMessage> items;
  public ProtoList<ItemListMessage> tags;
  public boolean enabled;
  public String label;
  public ProtoList<EntryMessage> entries;
  public int status;

  public ProtoMessage() {
    name = "";
    groups = emptyList();
    items = emptyList();
    tags = emptyList();
    label = "";
    entries = emptyList();
  }

  @Override
  public final Object dynamicMethod(int method,
                                    Object arg0, Object arg1) {
    // 1: new instance, 2: new builder, 3: message info, 4: default instance,
    // 5: parser, 6: get memoized initialized state, 7: set it
    switch (ProtoMessageSwitchMap.methods[method - 1]) {
      case 1:
        return new ProtoMessage();
      case 2:
        return new Builder(null);
      case 3: {
        // Schema entries for newMessageInfo. They include the element classes of the four
        // message-typed repeated fields: groups, items, tags and entries.
        Object[] objects = new Object[] {
          "",
          "",
          "",
          "",
          "",
          GroupMessage.class,
          "",
          ItemMessage.class,
          "",
          ItemListMessage.class,
          "",
          "",
          "",
          EntryMessage.class
        };
        return newMessageInfo(DEFAULT_INSTANCE, "",
            objects);
      }
      case 4:
        return DEFAULT_INSTANCE;
      case 5: {
        ProtoParser<ProtoMessage> parser = PARSER;
        if (parser == null) {
          synchronized (ProtoMessage.class) {
            // The field is read again inside the lock, so a parser stored by another thread after
            // the first check is reused rather than replaced.
            parser = PARSER;
            if (parser == null) {
              parser = new StateHolder.DefaultParser<>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case 6:
        // The message always reports itself as initialized, and case 7 ignores requests to store
        // that state.
        return (byte) 1;
      case 7:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public boolean hasTimestamp() {
    // Bit 0 (0x1) of bitField0 marks timestamp as present, and bit 1 (0x2) marks name.
    return ((bitField0 & 0x00000001) != 0);
  }

  public long getTimestamp() {
    return timestamp;
  }

  public boolean hasName() {
    return ((bitField0 & 0x00000002) != 0);
  }

  public String getName() {
    return name;
  }

  public List<GroupMessage> getGroupsList() {
    return groups;
  }

  public int getItemsCount() {
    return items.size();
  }

  public ItemMessage getItem(int index) {
    return items.get(index);
  }

  public final void setItem(
      int index, ItemMessage value) {
    // Calling getClass throws NullPointerException on a null value before the list is touched.
    value.getClass();
    ProtoList<ItemMessage> items = this.items;
    // A list that is not modifiable, such as the empty list set in the constructor, is swapped for
    // a modifiable copy before the first write. Later calls reuse that copy, and an index outside
    // the list fails in set.
    if (!items.isModifiable()) {
      this.items = mutableCopy(items);
    }
    this.items.set(index, value);
  }

  public List<ItemListMessage> getTagsList() {
    return tags;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public static ProtoMessage.Builder newBuilder() {
    return (ProtoMessage.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public final void clearTags() {
    // Assigns a new empty list instead of clearing in place, so the previous list object is left
    // unchanged.
    tags = emptyList();
  }

  public static final class Builder extends
      StateHolder.BaseBuilder<
        ProtoMessage, ProtoMessage.Builder>
      implements MessageOrBuilder {
    public Builder() {
      super(ProtoMessage.defaultInstanceForBuilder());
    }

    public Builder(ProtoMessageSwitchMap marker) {
      this();
    }

    public int getItemsCount() {
      return instance.getItemsCount();
    }

    public ItemMessage getItem(int index) {
      return instance.getItem(index);
    }

    public ProtoMessage.Builder setItem(
        int index, ItemMessage.Builder builderForValue) {
      // When isBuilt is set, copyOnWriteInternal runs and the flag is cleared before the instance
      // is edited. clearTags below takes the same step.
      if (isBuilt) {
        copyOnWriteInternal();
        isBuilt = false;
      }
      instance.setItem(index, (ItemMessage) builderForValue.build());
      return this;
    }

    public List<ItemListMessage> getTagsList() {
      // Wrapped as unmodifiable so callers cannot change the instance's tags list through this
      // view.
      return Collections.unmodifiableList(
          instance.getTagsList());
    }

    public ProtoMessage.Builder clearTags() {
      if (isBuilt) {
        copyOnWriteInternal();
        isBuilt = false;
      }
      instance.clearTags();
      return this;
    }
  }

}
