/*
 * Mutable holder of a report name, an untyped item list, a count and a label, where only the name
 * can be set through a constructor.
 */
package app.athena;

import java.util.ArrayList;

public final class ReportConfig {
    public String name;
    public ArrayList items;
    public int count;
    public String label;

    public ReportConfig(final String name) {
        this.name = name;
    }

    public ReportConfig() {
    }
}
