// Stand-in for Minecraft's Item: its id and how many stack together.
package net.minecraft;

public final class class_1792 {
    private final String id;
    private final int maxCount;

    public class_1792(String id, int maxCount) {
        this.id = id;
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** The English name, from the id: totem_of_undying reads "Totem Of Undying". */
    public class_2561 getName() {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_43470(name.toString());
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
