package me.torlalix.countdown.api;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * This abstract class should be extended by all plugins which should function with Countdown Manager. 
 * All functions from JavaPlugin should still work
 */
public abstract class CountdownPlugin extends JavaPlugin {}
