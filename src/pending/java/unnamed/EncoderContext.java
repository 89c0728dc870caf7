/*
 * Carries the state of one encoding pass. It holds the message as ISO-8859-1 chars, a read
 * position advanced against an effective length, an output buffer that collects codewords, a mode
 * value, and the shape and size bounds used to choose symbol info. The chosen symbol info is kept
 * until the output outgrows it.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class EncoderContext {
    public SymbolDimension c;
    public SymbolDimension d;
    public int f;
    public SymbolInfo h;
    public int i;
    public final String a;
    public SymbolShape b;
    public final StringBuilder e;
    public int g;

    public EncoderContext(String msg) {
        byte[] msgBinary = msg.getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder(msgBinary.length);
        int len = msgBinary.length;
        for (int i = 0; i < len; i++) {
            char ch = (char) (msgBinary[i] & 255);
            // getBytes puts '?' in place of any char it cannot map. A '?' byte where the message
            // has a different char therefore marks such a char, and the message is rejected: "Aé"
            // passes, while a char outside Latin-1 fails.
            if (ch == '?' && msg.charAt(i) != '?') {
                throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
            }
            sb.append(ch);
        }
        this.a = sb.toString();
        this.b = SymbolShape.FORCE_NONE;
        this.e = new StringBuilder(msg.length());
        // -1 marks no mode; b(int) sets a mode and j() puts -1 back.
        this.g = -1;
    }

    public void a(SymbolShape _shape) {
        this.b = _shape;
    }

    public StringBuilder b() {
        return this.e;
    }

    public char c() {
        return this.a.charAt(this.f);
    }

    public String d() {
        return this.a;
    }

    public int e() {
        return this.g;
    }

    /**
     * Chars left to read: length 10, two excluded trailing chars and position 5 give 3.
     */
    public int f() {
        return h() - this.f;
    }

    public SymbolInfo g() {
        return this.h;
    }

    /**
     * Message length minus the trailing chars excluded through a(int).
     */
    public final int h() {
        return this.a.length() - this.i;
    }

    public boolean i() {
        return this.f < h();
    }

    public void j() {
        this.g = -1;
    }

    public void k() {
        this.h = null;
    }

    public void l() {
        // Sizes the symbol for the codewords written so far.
        c(a());
    }

    public void a(SymbolDimension minSize, SymbolDimension maxSize) {
        this.c = minSize;
        this.d = maxSize;
    }

    public void b(int _mode) {
        this.g = _mode;
    }

    /**
     * Keeps the current symbol info while the count does not exceed its a(). Otherwise it looks up
     * new info from SymbolInfo.a using the count, shape b and bounds c and d. After k() clears the
     * info, the next call always looks it up again.
     */
    public void c(int dataCodewordCount) {
        SymbolInfo symbolInfo = this.h;
        if (symbolInfo == null || dataCodewordCount > symbolInfo.a()) {
            this.h = SymbolInfo.a(dataCodewordCount, this.b, this.c, this.d, true);
        }
    }

    public void a(int skip) {
        this.i = skip;
    }

    public void a(String codewords) {
        this.e.append(codewords);
    }

    public void a(char c) {
        this.e.append(c);
    }

    public int a() {
        return this.e.length();
    }
}
