/*
 * Generates parkour ahead of players while they are in the air, using two move-event handlers that
 * share static maps keyed by player UUID. PlayerStartJump records where a jump began when the
 * player leaves a solid block. PlayerStopJump acts once three things hold: the player is
 * descending, that record exists, and the 600 ms wait has passed. It then places one piece: a
 * random block, a block plus a side decoration, a trail structure or a checkpoint. Afterwards it
 * clears the record, stamps the time and position of the generation, and nudges the player upward.
 */
package org.dorlatia.events;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;
import org.dorlatia.core.ParkourGenerator;
import org.dorlatia.core.TrailStructureType;
import org.dorlatia.structures.RegionSelection;
import org.dorlatia.utils.VectorUtils;

public class PlayerJumpEvents implements Listener {

			/**
			 * An entry means a jump is in progress. It holds the from-location where the jump was
			 * detected and is removed once a piece is generated or the player has dropped too far.
			 */
			private static Map<UUID, Location> jumpRecorder = new HashMap<UUID, Location>();
			/**
			 * Destination of the move event that last generated a piece. It is the reference for
			 * the 15-block drop check.
			 */
			private static Map<UUID, Location> lastGenerated = new HashMap<UUID, Location>();
			/**
			 * Always 600 as written. It is put together with jumpRecorder, so a recorded jump
			 * always has a value here and in jumpRecorderStartingTime.
			 */
			private static Map<UUID, Long> jumpRecorderWaitTime = new HashMap<UUID, Long>();
			private static Map<UUID, Long> jumpRecorderStartingTime = new HashMap<UUID, Long>();
			/**
			 * Set only after a piece is placed, not when a jump starts, so the 55 ms gap in
			 * PlayerStartJump is measured from the last generation.
			 */
			private static Map<UUID, Long> lastJumpTime = new HashMap<UUID, Long>();

			/*
			 * This event is used for starting the prediction of a generative structure,
			 * it will get the player's location and will put it to the jumpRecorder,
			 * if the player passes the requirements to store the location.
			 */
			@SuppressWarnings("deprecation")
			@EventHandler
			public void PlayerStartJump(PlayerMoveEvent e) {

				// Probes 0.035 blocks under the starting position, so a player standing on a block
				// finds that block while one already airborne finds air.
				Location below = new Location(e.getFrom().getWorld(), e.getFrom().getX(), e.getFrom().getY() - 0.035, e.getFrom().getZ());

				// Seeding 0 keeps the lookup below from unboxing null. The elapsed time then
				// equals the current epoch millis, far above 55, so the first jump passes.
				if (!lastJumpTime.containsKey(e.getPlayer().getUniqueId()))
					lastJumpTime.put(e.getPlayer().getUniqueId(), 0L);

				// Requires no jump already recorded, solid ground under the from-position, and
				// more than 55 ms since the last generation, so landing right after a piece is
				// placed does not start a new record at once.
				if (!jumpRecorder.containsKey(e.getPlayer().getUniqueId()) && below.getBlock().getType().isSolid() && (System.currentTimeMillis() - lastJumpTime.get(e.getPlayer().getUniqueId())) > 55) {

					// The jump is valid, it's stored at the jump recorder.
					jumpRecorder.put(e.getPlayer().getUniqueId(), e.getFrom());

					// Milliseconds to wait before a prediction is made.
					jumpRecorderWaitTime.put(e.getPlayer().getUniqueId(), 600L);

					jumpRecorderStartingTime.put(e.getPlayer().getUniqueId(), System.currentTimeMillis());

				}


			}

			/*
			 * This event is used for ending the prediction of the trajectory of the player's jump,
			 * if the player is falling with no ground found below them once the wait time has passed,
			 * it generates the next part ahead of their velocity.
			 */
			@EventHandler
			public void PlayerStopJump(PlayerMoveEvent e) {

				// Only tagged players moving downward this tick are considered, so the rising half
				// of a jump never triggers generation.
				if (ParkourGenerator.isTagged(e.getPlayer()) && e.getTo().getY() < e.getFrom().getY()) {

					if (jumpRecorder.containsKey(e.getPlayer().getUniqueId())) {

						// A non-null result returns through the else branch and leaves the record
						// in place for later events.
						Location checkLanding = VectorUtils.groundBlockReverse(e.getTo(), 10);


						if (checkLanding == null) {

							if (System.currentTimeMillis() - jumpRecorderStartingTime.get(e.getPlayer().getUniqueId()) >= jumpRecorderWaitTime.get(e.getPlayer().getUniqueId())) {

								// Abandons the jump without generating when the player is 15 or
								// more blocks below the last generated point. For example, a last
								// piece at y=80 and the player at y=64 gives 16. lastJumpTime and
								// lastGenerated stay unchanged on this path.
								if (lastGenerated.containsKey(e.getPlayer().getUniqueId()) && lastGenerated.get(e.getPlayer().getUniqueId()).getY() - e.getPlayer().getLocation().getY() >= 15) {

									jumpRecorder.remove(e.getPlayer().getUniqueId());
									return;

								}

								// At most one branch below matches. If none does, nothing is
								// placed but the bookkeeping at the end still runs.
								TrailStructureType structureType = ParkourGenerator.getGenerativeStructureToLoad();

								// If present, load a regular trail block.
								if (structureType == TrailStructureType.REGULAR_TRAIL) {
									Vector velocity = e.getPlayer().getVelocity();

									// base is derived from the destination and the velocity
									// magnitude, mid is the block just below base, and end is
									// taken 0.5 from mid.
									Location base = VectorUtils.locationAtEnd(e.getTo(), velocity.length());
									Location mid = base.clone();
									mid.setDirection(velocity);
									mid.setPitch(0);
									mid = mid.getBlock().getRelative(BlockFace.DOWN).getLocation();

									Location end = VectorUtils.locationAtEnd(mid.clone(), .5);

									end.getBlock().setBlockData(ParkourGenerator.getRandomBlockType());

									// getNearbyEntities excludes the player, so the player's own
									// particles and sound are sent separately after the loop.
									e.getPlayer().getNearbyEntities(5, 5, 5).stream().forEach(player -> {

										if (player instanceof Player) {
											((Player) player).spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);
											((Player) player).playSound(player, Sound.BLOCK_BUBBLE_COLUMN_BUBBLE_POP, 50, 0);
										}

									});

									e.getPlayer().spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);
									e.getPlayer().playSound(e.getPlayer(), Sound.BLOCK_BUBBLE_COLUMN_BUBBLE_POP, 50, 0);

									// At pitch -90 the direction is straight up, (0, 1, 0), so the
									// velocity becomes 0.1 upward and the player's horizontal
									// motion is replaced.
									end.setPitch(-90);

									e.getPlayer().setVelocity(end.getDirection().normalize().multiply(.1));

								}

								// If present load a trail decoration, basically a structure which will be loaded on the side of the player.
								if (structureType == TrailStructureType.TRAIL_DECORATION) {
									Vector velocity = e.getPlayer().getVelocity();

									Location base = VectorUtils.locationAtEnd(e.getTo(), velocity.length());
									Location mid = base.clone();
									mid.setDirection(velocity);
									mid.setPitch(0);
									mid = mid.getBlock().getRelative(BlockFace.DOWN).getLocation();
									Location end = VectorUtils.locationAtEnd(mid.clone(), .5);

									end.getBlock().setBlockData(ParkourGenerator.getRandomBlockType());

									e.getPlayer().getNearbyEntities(5, 5, 5).stream().forEach(player -> {

										if (player instanceof Player) {
											((Player) player).spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);
											((Player) player).playSound(player, Sound.BLOCK_BUBBLE_COLUMN_BUBBLE_POP, 50, 0);
										}

									});

									e.getPlayer().spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);
									e.getPlayer().playSound(e.getPlayer(), Sound.BLOCK_BUBBLE_COLUMN_BUBBLE_POP, 50, 0);

									jumpRecorder.remove(e.getPlayer().getUniqueId());

									// Loads a trail decoration structure.
									Random random = new Random();
									// nextInt(0, size) throws IllegalArgumentException when the
									// list is empty.
									String structureName = ParkourGenerator.getTrailDecorationStructures().get(random.nextInt(0, ParkourGenerator.getTrailDecorationStructures().size()));

									Location strBase = e.getPlayer().getLocation();
									// Aims strBase along the travel direction, so the yaw turns
									// below are relative to where the player is heading.
									strBase.setDirection(e.getPlayer().getVelocity());

									// The bound 3 is exclusive, so side is 1 or 2 and one of the
									// two branches always runs.
									int side = random.nextInt(1, 3);

									if (side == 1) {
										Location sideLocation = strBase.clone();
										// Turns 90 plus 50 to 129 degrees, 140 to 219 in total
										// from the travel direction. Pitch is -30 to 29 and the
										// distance is 15 to 19.
										sideLocation.setYaw(sideLocation.getYaw() + 90 + random.nextInt(50, 130));
										sideLocation.setPitch(random.nextInt(-30, 30));
										Location endStr = VectorUtils.locationAtEnd(sideLocation, random.nextInt(15, 20));

										// Loads the decoration next to the player who's parkouring.
										RegionSelection.loadStructure(endStr, e.getPlayer(), structureName, false, false);

										//Sends cool particles to the players who are near.
										e.getPlayer().getNearbyEntities(25, 25, 25).stream().forEach(player -> {

											if (player instanceof Player) {
												((Player) player).spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);
												((Player) player).playSound(player, Sound.BLOCK_BUBBLE_COLUMN_BUBBLE_POP, 50, 0);
											}

										});

										e.getPlayer().spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);
									} else if (side == 2) {


										Location sideLocation = strBase.clone();
										sideLocation.setYaw(sideLocation.getYaw() - 90);
										// With the previous line the net turn is -180 plus 50 to
										// 129, which is -130 to -51 degrees from the travel
										// direction.
										sideLocation.setYaw(sideLocation.getYaw() - 90 + random.nextInt(50, 130));
										sideLocation.setPitch(random.nextInt(-30, 30));
										Location endStr = VectorUtils.locationAtEnd(sideLocation, random.nextInt(15, 20));

										// Loads the decoration next to the player who's parkouring.
										RegionSelection.loadStructure(endStr, e.getPlayer(), structureName, false, false);

										//Sends cool particles to the players who are near.
										e.getPlayer().getNearbyEntities(25, 25, 25).stream().forEach(player -> {

											if (player instanceof Player) {
												((Player) player).spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);
												((Player) player).playSound(player, Sound.BLOCK_BUBBLE_COLUMN_BUBBLE_POP, 50, 0);
											}

										});
										e.getPlayer().spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);

									}

									end.setPitch(-90);
									e.getPlayer().setVelocity(end.getDirection().normalize().multiply(.1));

								}

								// Loads a randomly named trail structure at end instead of setting
								// a single block. The list must not be empty, as with the
								// decoration names.
								if (structureType == TrailStructureType.STRUCTURE_TRAIL) {
									Vector velocity = e.getPlayer().getVelocity();

									Random random = new Random();

									Location base = VectorUtils.locationAtEnd(e.getTo(), velocity.length());
									Location mid = base.clone();
									mid.setDirection(velocity);
									mid.setPitch(0);
									mid = mid.getBlock().getRelative(BlockFace.DOWN).getLocation();

									Location end = VectorUtils.locationAtEnd(mid.clone(), .5);

									String structureName = ParkourGenerator.getTrailStructures().get(random.nextInt(0, ParkourGenerator.getTrailStructures().size()));

									RegionSelection.loadStructure(end, e.getPlayer(), structureName, false, true);

									e.getPlayer().getNearbyEntities(5, 5, 5).stream().forEach(player -> {

										if (player instanceof Player) {
											((Player) player).spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);
											((Player) player).playSound(player, Sound.BLOCK_BUBBLE_COLUMN_BUBBLE_POP, 50, 0);
										}

									});

									e.getPlayer().spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);
									e.getPlayer().playSound(e.getPlayer(), Sound.BLOCK_BUBBLE_COLUMN_BUBBLE_POP, 50, 0);

									end.setPitch(-90);

									e.getPlayer().setVelocity(end.getDirection().normalize().multiply(.1));
								}

								if (structureType == TrailStructureType.CHECKPOINT) {
									Vector velocity = e.getPlayer().getVelocity();

									Random random = new Random();

									Location base = VectorUtils.locationAtEnd(e.getTo(), velocity.length());
									Location mid = base.clone();
									mid.setDirection(velocity);
									mid.setPitch(0);
									mid = mid.getBlock().getRelative(BlockFace.DOWN).getLocation();

									Location end = VectorUtils.locationAtEnd(mid.clone(), .5);

									String structureName = ParkourGenerator.getCheckpointsStructures().get(random.nextInt(0, ParkourGenerator.getCheckpointsStructures().size()));

									RegionSelection.loadStructure(end, e.getPlayer(), structureName, false, true);

									e.getPlayer().getNearbyEntities(5, 5, 5).stream().forEach(player -> {

										if (player instanceof Player) {
											((Player) player).spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);
											((Player) player).playSound(player, Sound.BLOCK_BUBBLE_COLUMN_BUBBLE_POP, 50, 0);
										}

									});

									e.getPlayer().spawnParticle(Particle.CLOUD, end, 10, 0, 0, 0, 0);
									e.getPlayer().playSound(e.getPlayer(), Sound.BLOCK_BUBBLE_COLUMN_BUBBLE_POP, 50, 0);

									end.setPitch(-90);

									e.getPlayer().setVelocity(end.getDirection().normalize().multiply(.1));
								}
								// Runs after every generating path. Clearing the record lets the
								// next ground contact start a new jump, the time feeds the 55 ms
								// gap, and the destination becomes the reference for the 15-block
								// drop check.
								jumpRecorder.remove(e.getPlayer().getUniqueId());
								lastJumpTime.put(e.getPlayer().getUniqueId(), System.currentTimeMillis());
								lastGenerated.put(e.getPlayer().getUniqueId(), e.getTo());

							}


						} else
							return;


					}

				}

			}

	}
