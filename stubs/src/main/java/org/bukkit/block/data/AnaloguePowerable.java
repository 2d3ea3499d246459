// Folia/Paper server API stand-in.
package org.bukkit.block.data;

public class AnaloguePowerable extends BlockData {
    private int power;

    public int getPower() { return power; }

    public void setPower(int power) {
        if (power < 0 || power > 15) throw new IllegalArgumentException("Power out of range: " + power);
        this.power = power;
    }
}
