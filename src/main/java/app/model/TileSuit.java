package app.model;

public enum TileSuit {
    NONE(""),
    CHARACTERS("characters"), // Suit Wan
    BAMBOO("bamboo"), // Suit Tiao
    DOTS("dots"), // Suit Tong
    HONORS("honors"), // wind and honours
    FLOWER("flower");

    /**
     * The label argument is accepted but not stored.
     */
    TileSuit(String str) {

    }
}
