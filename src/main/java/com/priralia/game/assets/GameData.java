/*
 * Static lookup tables for the game's assets and layout: atlas, data and region names, texture
 * file lists, prices and a few position limits. The four-entry moto and rider tables are read
 * together through selectedCar, while carNames, coverNames and prices each hold six entries. The
 * Vector2 corner sets are mutable and changed in place by setCornerScale, so every holder of those
 * vectors sees the change, and setOffsets rewrites the x limits.
 */
package com.priralia.game.assets;

import com.badlogic.gdx.math.Vector2;

public final class GameData {
	public static int[] prices;
	public static final String[] coverNames;
	public static final String[][] roadPartNames;
	public static final String[][] roadTextureFiles;
	public static final String[] carNames;
	public static final String[][] carPartNames;
	public static final String[][] carTextureFiles;
	/**
	 * Index into the four-entry tables motoNames, motoTextureFiles, riderFileSets, riderNames and
	 * riderTextureFiles, so valid values are 0 to 3; starts at 0.
	 */
	public static int selectedCar;
	public static final String[] motoNames;
	public static final String[][] motoPartNames;
	private static final String[][] motoParts0;
	private static final String[][] motoParts1;
	private static final String[][] motoParts2;
	private static final String[][] motoParts3;
	public static final String[][][] motoParts;
	public static final String[] motoTextureFiles;
	private static final String[][] riderFiles0;
	private static final String[][] riderFiles1;
	private static final String[][] riderFiles2;
	private static final String[][] riderFiles3;
	public static final String[] extraFiles;
	public static final String[][][] riderFileSets;
	public static final String[] riderNames;
	public static final String[][] riderPartNames;
	public static final String[] riderTextureFiles;
	public static final String[] foodNames;
	public static final Vector2[] smallCorners;
	public static final Vector2[] largeCorners;
	public static final String[] foodTextureFiles;
	public static final String[] cloudFiles;
	public static final String[] motoAtlasNames;
	public static float xMax;
	public static float xMin;
	public static float xMaxAlt;
	public static float xMinAlt;
	public static float baseHeight;

	static {
		GameData.prices = new int[] { 10, 10, 10, 10, 20, 30 };
		coverNames = new String[] { "cj00", "cj01", "cj02", "cj03", "cj04",
				"cj05" };
		// Six rows. Within a row, part names and texture files differ in count (four names but
		// three files in the first row), so a part's index does not select its file.
		roadPartNames = new String[][] {
				{ "ROAD", "CACTUS", "MOUNTAIN", "DOOR" },
				{ "Road", "House", "Tree", "Tree2", "Add", "Light", "Wall" },
				{ "Road", "pillar", "Wall" },
				{ "ROAD", "HOUSE", "Brigde", "TREE", "ADD", "DOOR" },
				{ "Road", "Mountain", "DOOR-2", "Tree" },
				{ "ROAD", "WALL_2", "DOOR" } };
		roadTextureFiles = new String[][] {
				{ "ROAD00.jpg", "CACTUS.jpg", "DOOR&MOUNTAINT.jpg" },
				{ "ROAD01.jpg", "WALL&House.jpg", "TREE01.png", "ADD01.png",
						"LIGHT01.png" }, { "ROAD02.jpg", "part2.jpg",
						"part4.jpg" },
				{ "ROAD.jpg", "HOUSE&Brigde.jpg", "TREE.png", "DOOR&ADD.jpg" },
				{ "Tree&Road.png", "PART1+2.jpg" }, { "ROAD&DOOR.jpg",
						"WALL.jpg" } };
		carNames = new String[] { "car1", "car2", "car3", "car4", "bus",
				"truck" };
		carPartNames = new String[][] {
				{ "CAR1", "Light_left", "Light_right", "CAR_shadow" },
				{ "CAR2", "Light_left", "Light_right", "CAR_shadow" },
				{ "DD1", "DD1_left", "DD1_right", "DD1_shadow" },
				{ "DD2", "DD2_left", "DD2_right", "DD2_shadow" },
				{ "BUS", "Light_left", "Light_right", "BUS_shadow" },
				{ "Truck", "Light_left", "Light_right", "Truck_shadow" } };
		// Three rows of texture files against six car names, so these rows are not indexed like
		// carNames.
		carTextureFiles = new String[][] { { "CARS_1.jpg", "CARS_2.jpg" },
				{ "BUS.jpg" }, { "Truck.jpg" } };
		GameData.selectedCar = 0;
		motoNames = new String[] { "moto2", "moto0", "moto1", "moto3" };
		motoPartNames = new String[][] {
				{ "Moto-1", "Shadow", "jiasu", "weiqi" },
				{ "Moto", "Shadow", "jiasu" },
				{ "Moto", "Shadow_fat", "jiasu" },
				{ "moto", "Shadow", "jiasu", "weiqi" } };
		// Each motoParts set is three one-name rows; sets 1 and 2 repeat "jiasu" in the last row,
		// and set 2 uses the same "Shadow_fat" name as row 2 of motoPartNames.
		motoParts0 = new String[][] { { "Shadow" }, { "jiasu" }, { "weiqi" } };
		motoParts1 = new String[][] { { "Shadow" }, { "jiasu" }, { "jiasu" } };
		motoParts2 = new String[][] { { "Shadow_fat" }, { "jiasu" }, { "jiasu" } };
		motoParts3 = new String[][] { { "Shadow" }, { "jiasu" }, { "weiqi" } };
		motoParts = new String[][][] { GameData.motoParts0, GameData.motoParts1,
				GameData.motoParts2, GameData.motoParts3 };
		motoTextureFiles = new String[] { "Moto-2.jpg", "MOTO0.jpg",
				"Moto.jpg", "moto3.jpg" };
		// Each rider set is a one-file shadow row followed by three frame files;
		// AssetLoader.queueGameAssets queues every file of the selected set.
		riderFiles0 = new String[][] { { "Shadow_1.png" }, { "tt12.png", "tt22.png",
				"tt32.png" } };
		riderFiles1 = new String[][] { { "Shadow_cat.png" }, { "tt10.png", "tt20.png",
				"tt30.png" } };
		riderFiles2 = new String[][] { { "Shadow_fat_1.png" }, { "tt11.png", "tt21.png",
				"tt31.png" } };
		riderFiles3 = new String[][] { { "Shadow4.png" }, { "tt13.png", "tt23.png",
				"tt33.png" } };
		extraFiles = new String[] { "tt1.png", "tt2.png", "tt3.png" };
		riderFileSets = new String[][][] { GameData.riderFiles0, GameData.riderFiles1,
				GameData.riderFiles2, GameData.riderFiles3 };
		riderNames = new String[] { "gay", "cat", "fat", "savage" };
		// Rows vary in length (five, eight, eight and nine names), and the last row lists
		// "role_ACT_B2" and "role_ACT_YU2" twice each.
		riderPartNames = new String[][] {
				{ "Motorcyclist-1", "Action-1", "Action-2", "Action-3",
						"Actiuon-Hand" },
				{ "Cat-Girl", "Action-1", "Action-2", "Action-3", "Action-4",
						"Action-Hair-1", "Action-Hair-2", "Action-Hair-3" },
				{ "Fat", "Action-0", "Action-2", "Action-leg-left",
						"Action-leg-right", "Action-s", "Action-left",
						"Action-right" },
				{ "role", "role_ACT_B1", "role_ACT_B2", "role_ACT_B3",
						"role_ACT_B2", "role_ACT_YU1", "role_ACT_YU2",
						"role_ACT_YU3", "role_ACT_YU2" } };
		riderTextureFiles = new String[] { "Motorcyclist-1.jpg", "CAT-GIRL.jpg",
				"Fat-2.jpg", "ROLE.jpg" };
		foodNames = new String[] { "Food-left", "Food-right",
				"Food_light_left", "Food_light_right" };
		// Corners of a square centred on the origin with half-side 0.5, listed (-,-), (+,-),
		// (+,+), (-,+); largeCorners keeps the same order at half-side 1.
		smallCorners = new Vector2[] { new Vector2(-0.5f, -0.5f),
				new Vector2(0.5f, -0.5f), new Vector2(0.5f, 0.5f),
				new Vector2(-0.5f, 0.5f) };
		largeCorners = new Vector2[] { new Vector2(-1.0f, -1.0f),
				new Vector2(1.0f, -1.0f), new Vector2(1.0f, 1.0f),
				new Vector2(-1.0f, 1.0f) };
		foodTextureFiles = new String[] { "Food-1.png", "Food-3.png",
				"Food-5.png", "Food-7.png" };
		cloudFiles = new String[] { "cloud1.png", "cloud2.png", "cloud3.png" };
		motoAtlasNames = new String[] { "moto00", "moto01", "moto02" };
		// The initial x limits span 40 units, from -35 to 5.
		GameData.xMax = 5.0f;
		GameData.xMin = -35.0f;
		GameData.xMaxAlt = 5.0f;
		GameData.xMinAlt = -35.0f;
		GameData.baseHeight = 120.0f;
	}

	public static void setOffsets(float n) {
		// Both pairs get the same values and the span becomes 45 units: n 10 gives 15 and -30, and
		// even n 0 moves the minimum from the initial -35 to -40.
		GameData.xMax = 5 + n;
		GameData.xMin = -40 + n;
		GameData.xMaxAlt = 5 + n;
		GameData.xMinAlt = -40 + n;
	}

	public static void setCornerScale(final boolean b) {
		// Rewrites the existing smallCorners vectors instead of replacing them: true gives a
		// 60-unit square, false restores the 1-unit one; largeCorners is left as it is.
		if (b) {
			GameData.smallCorners[0].set(-30.0f, -30.0f);
			GameData.smallCorners[1].set(30.0f, -30.0f);
			GameData.smallCorners[2].set(30.0f, 30.0f);
			GameData.smallCorners[3].set(-30.0f, 30.0f);
		} else {
			GameData.smallCorners[0].set(-0.5f, -0.5f);
			GameData.smallCorners[1].set(0.5f, -0.5f);
			GameData.smallCorners[2].set(0.5f, 0.5f);
			GameData.smallCorners[3].set(-0.5f, 0.5f);
		}
	}
}
