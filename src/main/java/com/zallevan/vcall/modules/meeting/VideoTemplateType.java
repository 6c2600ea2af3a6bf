package com.zallevan.vcall.modules.meeting;

/**
 * The ten video layouts; id is what the server keeps, slots how many pictures the layout shows.
 */
public enum VideoTemplateType {
	Single(1, 1), Double(2, 2), Triple(3, 3), Quad(4, 4), OnePlusTwo(5, 3),
	OnePlusThree(6, 4), OnePlusFive(7, 6), Six(8, 6), OnePlusSeven(9, 8), Nine(10, 9);

	private int id;
	private int slots;

	VideoTemplateType(int id, int slots) {
		this.id = id;
		this.slots = slots;
	}

	public int getId() {
		return id;
	}

	public int getSlots() {
		return slots;
	}
}
