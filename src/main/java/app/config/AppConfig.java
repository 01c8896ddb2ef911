package app.config;

import f.q.a.d_2;
import f.q.a.g_2;

public class AppConfig extends f.q.a.a {


    /**
     * Answers false for every int and string passed in, so this override never reports true.
     */
    @Override
    public boolean b(int i, String s) {
        return false;
    }


    public AppConfig() {
        super(buildFormatStrategy());
    }

    // Fills the strategy builder the same way for every instance of this adapter.
    private static g_2 buildFormatStrategy() {
        g_2.b_2 builder = new g_2.b_2(null);
        builder.a = 0;
        builder.b = false;
        if (builder.c == null) {
            builder.c = new d_2();
        }
        return new g_2(builder, null);
    }

}
