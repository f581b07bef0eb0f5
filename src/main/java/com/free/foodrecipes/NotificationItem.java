package com.free.foodrecipes;

/**
 * An entry of the "notification" array of allrecipes.json: value, title, description and link,
 * the same fields as a promo entry (which adds an icon).
 */
public class NotificationItem extends PromoItem {
}
