/*
 * One stored language: its row id, name and level, all final and set once by the constructor.
 */
package jobportal.Bahamas.models;

public class LanguageItem {

    private final int id;
    private final String name, level;

    public LanguageItem(int id, String name, String level) {
        this.id = id;
        this.name = name;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }
}
