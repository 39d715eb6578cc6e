// Stand-in for Minecraft's MutableComponent: literal text or a translation key with arguments, plus formats and siblings.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;
import javax.annotation.*;
import net.minecraft.*;
import net.minecraft.locale.*;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    @Nullable private final String text, key; private final Object[] args;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();
    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    public MutableComponent withStyle(ChatFormatting... formats) { style.addAll(List.of(formats)); return this; }
    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args); c.style.addAll(style); c.siblings.addAll(siblings); return c;
    }
    @Override public String getString() {
        StringBuilder out = new StringBuilder();
        if (text != null) out.append(text);
        else {
            Matcher m = ARG.matcher(Language.getInstance().getOrDefault(key)); int next = 0;
            while (m.find()) {
                int i = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the arguments gives an empty string in this stub; Minecraft treats
                // it as a format error and shows the key itself.
                Object arg = i < 0 ? "%" : i < args.length ? args[i] : "";
                m.appendReplacement(out, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
            }
            m.appendTail(out);
        }
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }
    @Override public String toString() { return getString(); }
    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && java.util.Objects.equals(text, c.text) && java.util.Objects.equals(key, c.key)
            && java.util.Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
    }
    @Override public int hashCode() { return java.util.Objects.hash(text, key, style, siblings); }
}
