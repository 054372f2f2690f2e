/*
 * Four fixed, labelled kinds of trail piece that ParkourGenerator returns. An instance carries
 * only a display label, and the class defines no equals, so two instances match only when they are
 * the same object.
 */
package org.dorlatia.core;

public class TrailStructureType {

    public static TrailStructureType REGULAR_TRAIL = new TrailStructureType("Regular Trail");
    public static TrailStructureType STRUCTURE_TRAIL = new TrailStructureType("Structure Trail");
    public static TrailStructureType TRAIL_DECORATION = new TrailStructureType("Trail Decoration");
    public static TrailStructureType CHECKPOINT = new TrailStructureType("Checkpoint");

    private String type;

    public TrailStructureType(String type){
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
