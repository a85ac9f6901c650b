/*
 * One stored skill: its row id, name and experience text, all final and set once by the
 * constructor.
 */
package jobportal.Bahamas.models;

public class SkillItem {

    private final int id;
    private final String name, experience;

    public SkillItem(int id, String name, String experience) {
        this.id = id;
        this.name = name;
        this.experience = experience;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExperience() {
        return experience;
    }
}
