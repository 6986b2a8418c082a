/*
 * Keeps each player's stamina cell count and unlimited-stamina flag in the player's persistent
 * data on the server, and holds static client-side copies of those values plus a one-shot refill
 * flag. Every server method that changes a value writes it first and then sends a
 * StaminaSyncPayload, so the client copy follows the stored data. copy carries both values onto a
 * new player entity. clientBonus turns the client's cell count into extra stamina at CELL_BONUS
 * per cell.
 */
package de.tornerio.climbqol;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

public class StaminaData {
	public static final int MAX_CELLS = 10;
	public static final double CELL_BONUS = 200.0D;
	public static final double LEGACY_BASE_STAMINA = 100.0D;
	public static final double LEGACY_REGEN = 1.25D;
	private static final String CELLS_KEY = "climbqol.stamina_cells";
	private static final String UNLIMITED_KEY = "climbqol.unlimited_stamina";
	/**
	 * Static client mirrors, one set per game instance, filled from sync payloads rather than read
	 * from a player.
	 */
	private static int clientCells = 0;
	private static boolean clientUnlimited = false;
	private static boolean clientRefillRequested = false;

	public static int cells(Player p) {
		// getInt yields 0 when the key has never been written, so a new player starts with no
		// cells.
		return p.getPersistentData().getInt(CELLS_KEY);
	}

	public static boolean unlimited(Player p) {
		return p.getPersistentData().getBoolean(UNLIMITED_KEY);
	}

	public static boolean addCell(ServerPlayer p) {
		int cells = cells(p);
		// At the cap nothing is stored, but the sync still runs so the client copy is corrected,
		// and false tells the caller no cell was granted.
		if (cells >= MAX_CELLS) {
			sync(p);
			return false;
		}
		p.getPersistentData().putInt(CELLS_KEY, cells + 1);
		sync(p);
		return true;
	}

	/**
	 * Overwrites both keys on newP with oldP's values, so the clone handler can keep cells and the
	 * flag across entity replacement.
	 */
	public static void copy(Player oldP, Player newP) {
		newP.getPersistentData().putInt(CELLS_KEY, cells(oldP));
		newP.getPersistentData().putBoolean(UNLIMITED_KEY, unlimited(oldP));
	}

	public static void sync(ServerPlayer p) {
		sync(p, false);
	}

	public static void sync(ServerPlayer p, boolean refill) {
		// Cells and the unlimited flag are read fresh from persistent data at send time; refill is
		// passed through as given.
		PacketDistributor.sendToPlayer(p, new StaminaSyncPayload(cells(p), refill, unlimited(p)));
	}

	public static void setCells(ServerPlayer p, int cells) {
		// Clamps into 0..MAX_CELLS, e.g. 15 stores 10 and -3 stores 0.
		int clamped = Math.max(0, Math.min(MAX_CELLS, cells));
		p.getPersistentData().putInt(CELLS_KEY, clamped);
		sync(p);
	}

	public static void clearCells(ServerPlayer p) {
		setCells(p, 0);
	}

	public static void setUnlimited(ServerPlayer p, boolean unlimited) {
		p.getPersistentData().putBoolean(UNLIMITED_KEY, unlimited);
		// Turning unlimited on sends refill=true; turning it off sends refill=false.
		sync(p, unlimited);
	}

	public static void setClientCells(int cells) {
		// Only negative values are floored to 0; there is no upper clamp on this side.
		clientCells = Math.max(0, cells);
	}

	public static void setClientUnlimited(boolean unlimited) {
		clientUnlimited = unlimited;
	}

	public static int clientCells() {
		return clientCells;
	}

	public static boolean clientUnlimited() {
		return clientUnlimited;
	}

	public static void requestClientRefill() {
		clientRefillRequested = true;
	}

	/**
	 * Read-and-clear: returns true once per request, then false until requestClientRefill is
	 * called again.
	 */
	public static boolean consumeClientRefillRequest() {
		boolean requested = clientRefillRequested;
		clientRefillRequested = false;
		return requested;
	}

	public static double clientBonus() {
		// For example, 3 cells give 3 * 200.0 = 600.0.
		return clientCells * CELL_BONUS;
	}
}
