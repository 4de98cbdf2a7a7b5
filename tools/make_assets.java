// Writes the game's placeholder assets: atlases (libGDX 0.9.9 .atlas text + one PNG page each),
// animations (res/drawable/*.xml), solid textures, box models and silent WAV sounds.
// Run from the project root: java tools/make_assets.java
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Generates placeholder game assets from the constant tables in this class: main creates the two
 * output folders, then writes every atlas, animation, texture, model and sound in turn. atlas()
 * packs each table's regions onto one power-of-two PNG page, fills each region with its key colour
 * and centred text in the shared font, and writes a libGDX-style atlas descriptor beside the page.
 * animation() turns each entry into an XML timeline whose parts name atlas regions, texture()
 * writes one-colour 16x16 images and wav() writes silent PCM files. The font field is shared state
 * that main must load before any atlas is drawn.
 */
public class make_assets {
    static final Path ASSETS = Path.of("src/main/assets"), DRAWABLE = Path.of("src/main/res/drawable");

    // Colour keys: b button, l label, p panel, k bar, d digit, w small digit, c coin, y glow,
    // g tree, m money bar, s sky, 1-4 riders.
    static final Map<Character, Color> COLOURS = Map.ofEntries(
            Map.entry('b', new Color(255, 150, 40)), Map.entry('l', new Color(170, 220, 255)),
            Map.entry('p', new Color(40, 50, 80)), Map.entry('k', new Color(80, 90, 120)),
            Map.entry('d', new Color(255, 215, 60)), Map.entry('w', new Color(245, 245, 245)),
            Map.entry('c', new Color(230, 180, 20)), Map.entry('y', new Color(255, 240, 120, 140)),
            Map.entry('g', new Color(60, 150, 60)), Map.entry('m', new Color(120, 80, 40)),
            Map.entry('s', new Color(200, 210, 230, 180)), Map.entry('1', new Color(220, 60, 60)),
            Map.entry('2', new Color(60, 170, 90)), Map.entry('3', new Color(70, 110, 220)),
            Map.entry('4', new Color(160, 80, 200)));

    // Atlas name, then one region a line: name|width|height|colour key|text ("=" writes the name).
    static final String[][] ATLASES = {
        { "common", """
            tree|80|100|g|
            Hang|480|98|p|
            UI_SELECT_MoneyMain|110|70|m|
            UI_SELECT_Moneyleft|20|50|m|
            UI_SELECT_Moneymiddle|10|50|m|
            UI_SELECT_Moneyright|20|50|m|
            money|20|20|c|
            Main Interface_cover|100|100|l|
            BUTTON_1|480|100|k|
            BUTTON_2|480|100|k|
            title|400|110|b|TITLE
            loading|140|30|l|LOADING
            role_action|100|140|1|RIDER
            light|160|160|y|""" },
        { "background1", """
            Main Interface_BG|480|800|s|""" },
        { "menu1", """
            role1|100|140|1|=
            role2|100|140|2|=
            role3|100|140|3|=
            role4|100|140|4|=
            lock|40|40|p|LOCK
            START|160|70|b|=
            SHOP|160|70|b|=
            BANG_BASKET|60|50|c|
            BANG_WHITE|40|16|w|""" },
        { "play1", """
            resume|180|60|b|RESUME
            MENU|150|60|b|=
            RESTART|180|60|b|=
            BUTTON_MENU|160|60|b|MENU
            BUTTON_RESTART|180|60|b|RESTART
            Paused|70|45|b|PAUSE
            GAME OVER_P2|60|50|c|
            BANG_WHITE|40|16|w|
            GAME OVER_BG_Q|230|290|p|
            GAME OVER_WORD1|316|50|l|GAME OVER
            GAME OVER_WORD2|200|40|l|SCORE
            GAME OVER_WORD3|200|40|l|BEST
            GAME OVER_WORD4|200|40|l|DISTANCE
            SAVE ME|180|70|b|=
            GAME OVER_ROLE1|120|150|1|
            GAME OVER_Cat|120|150|2|
            GAME OVER_ROLE3|120|150|3|
            GAME OVER_ROLE4|120|150|4|
            GAME OVER_shop|120|60|b|SHOP
            RATE|150|60|b|=
            LATER|150|60|b|=
            RATE_and|340|30|l|AND
            RATE_google|240|50|l|GOOGLE PLAY
            RATE_star|320|70|d|
            RATE_5star|130|40|l|5 STARS
            RATE_thanks|480|50|l|THANKS FOR PLAYING
            RATE_would|360|35|l|WOULD YOU RATE IT?
            Coins|180|50|p|
            Scores|190|150|p|
            MPH_clock|110|110|k|
            MPH_clock_Light|14|14|w|
            MPH_clock_Red|14|14|1|
            x1|60|40|d|=
            x2|60|40|d|=
            x3|60|40|d|=
            x4|60|40|d|=
            x5|60|40|d|=
            New Record|260|60|d|NEW RECORD
            Gang|480|45|k|
            Speeding Up|280|60|d|SPEEDING UP
            +10|60|30|d|=
            +20|60|30|d|=
            +25|60|30|d|=
            +30|60|30|d|=
            YOU HAVE 0|340|40|l|YOU HAVE 0 COINS
            YOU HAVE|120|40|l|YOU HAVE
            LEFT|80|40|l|LEFT
            GAME OVER_Helmet|110|100|3|
            THIS ITEM|360|35|l|THIS ITEM SAVES YOU
            1000 coins|140|30|l|1000 COINS
            NO THANKS|180|60|b|=
            IM BACK|180|60|b|I'M BACK
            Les Go|180|60|b|LES GO
            fly|160|60|l|FLY!
            READY|200|70|d|=
            GO|200|70|d|=
            coin|30|30|c|""" },
        { "help", """
            help1|280|120|l|TILT TO STEER
            help2|340|120|l|HOLD TO BOOST""" },
        { "store", """
            199|90|30|l|$1.99
            499|90|30|l|$4.99
            999|90|30|l|$9.99
            1999|90|30|l|$19.99
            4999|90|30|l|$49.99
            9999|90|30|l|$99.99
            STORE 2|150|50|l|STORE
            K1|140|150|c|=
            K2|140|150|c|=
            K3|140|150|c|=
            K4|140|150|c|=
            K5|140|150|c|=
            K6|140|150|c|=
            STORE|200|60|b|=
            STORE_light|200|80|y|
            STORE 2_light|200|80|y|
            BANG_BG|110|70|m|
            UI_SELECT_Moneyleft|20|50|m|
            UI_SELECT_Moneymiddle|10|50|m|
            UI_SELECT_Moneyright|20|50|m|
            BANG_BASKET|60|50|c|
            BANG_WHITE|40|16|w|
            BG_UP_half|240|50|p|
            BG_MIDDLE_half|240|710|s|
            BG_DOWN_half|240|40|p|
            BG_Hang|480|150|p|
            Strips_UP|64|20|k|
            Strips_MID|64|40|k|
            Strips_DOWN|64|20|k|
            BUTTON_BUY_COINS|120|60|b|BUY
            BUTTON_UPGRADES|150|60|b|UPGRADES
            Cabinet|480|120|k|
            Cabinet_2|480|120|p|
            level1|60|20|d|LV 1
            level2|60|20|d|LV 2
            level3|60|20|d|LV 3
            GET COIN|180|60|b|=
            CANCEL|180|60|b|=
            ITEMS|130|40|l|=
            Relive|80|80|3|
            HELMT|140|30|l|HELMET
            Lodestone|80|80|1|
            magnets|140|30|l|MAGNETS
            CLOUD|80|80|w|
            WINGS|140|30|l|=
            Snow|80|80|2|
            BONUSES|140|30|l|=
            UPGRADES|170|40|l|=
            NUMBER|60|30|l|NO.
            COINS|80|30|l|="""},
        { "s1", "s|64|64|s|" },
        { "s2", "s|64|64|w|" },
    };

    // Animation: name|frames, each "time region x y[, region x y]"; parts name regions of the atlas the
    // caller passes (title, loading, actions_role, light: common; fly, ready, coin: play1; help*: help).
    static final String[] ANIMATIONS = {
        "title|0.5 title 287 0|1.0 title 287 8|1.5 title 287 0",
        "loading|0.3 loading 170 -80|0.6 loading 170 -88|0.9 loading 170 -80",
        "actions_role|0.3 role_action 0 0|0.6 role_action 0 6|0.9 role_action 0 0",
        "light|0.3 light 0 0|0.6 light 4 4|0.9 light 0 0",
        "fly|0.3 fly 0 0|0.6 fly 0 6|0.9 fly 0 0",
        "ready|0.6 READY 0 0|1.2 READY 0 10|1.6 GO 0 0",
        "coin|0.2 coin 0 0|0.4 coin 0 3|0.6 coin 0 0",
        "help|0.7 help1 0 0|1.4 help1 0 6|2.0 help1 0 0",
        "help2|0.7 help2 0 0|1.4 help2 0 6|2.0 help2 0 0",
    };

    // Solid 16x16 textures (GameData's and AssetLoader's file names).
    static final String TEXTURES = """
            Light.png prop.jpg cloud1.png cloud2.png cloud3.png
            Moto-2.jpg MOTO0.jpg Moto.jpg moto3.jpg Motorcyclist-1.jpg CAT-GIRL.jpg Fat-2.jpg ROLE.jpg
            Shadow_1.png tt12.png tt22.png tt32.png Shadow_cat.png tt10.png tt20.png tt30.png
            Shadow_fat_1.png tt11.png tt21.png tt31.png Shadow4.png tt13.png tt23.png tt33.png tt1.png tt2.png tt3.png
            ROAD00.jpg CACTUS.jpg DOOR&MOUNTAINT.jpg ROAD01.jpg WALL&House.jpg TREE01.png ADD01.png LIGHT01.png
            ROAD02.jpg part2.jpg part4.jpg ROAD.jpg HOUSE&Brigde.jpg TREE.png DOOR&ADD.jpg Tree&Road.png PART1+2.jpg
            ROAD&DOOR.jpg WALL.jpg CARS_1.jpg CARS_2.jpg BUS.jpg Truck.jpg Food-1.png Food-3.png Food-5.png Food-7.png""";

    // Models: file|half extent|mesh names (one box `NAME h h h` each).
    static final String[] MODELS = {
        "moto2|0.4|Moto-1 Shadow jiasu weiqi", "moto0|0.4|Moto Shadow jiasu", "moto1|0.4|Moto Shadow_fat jiasu",
        "moto3|0.4|moto Shadow jiasu weiqi",
        "gay|0.4|Motorcyclist-1 Action-1 Action-2 Action-3 Actiuon-Hand",
        "cat|0.4|Cat-Girl Action-1 Action-2 Action-3 Action-4 Action-Hair-1 Action-Hair-2 Action-Hair-3",
        "fat|0.4|Fat Action-0 Action-2 Action-leg-left Action-leg-right Action-s Action-left Action-right",
        "savage|0.4|role role_ACT_B1 role_ACT_B2 role_ACT_B3 role_ACT_YU1 role_ACT_YU2 role_ACT_YU3",
        "prop|0.5|Magnet Light wing Boost",
        "car1|1.0|CAR1 Light_left Light_right CAR_shadow", "car2|1.0|CAR2 Light_left Light_right CAR_shadow",
        "car3|1.0|DD1 DD1_left DD1_right DD1_shadow", "car4|1.0|DD2 DD2_left DD2_right DD2_shadow",
        "bus|1.5|BUS Light_left Light_right BUS_shadow", "truck|1.5|Truck Light_left Light_right Truck_shadow",
        "food|0.4|Food-left Food-right Food_light_left Food_light_right",
        "shine|0.5|shine",
        "cj00|2.0|ROAD CACTUS MOUNTAIN DOOR", "cj01|2.0|Road House Tree Tree2 Add Light Wall",
        "cj02|2.0|Road pillar Wall", "cj03|2.0|ROAD HOUSE Brigde TREE ADD DOOR",
        "cj04|2.0|Road Mountain DOOR-2 Tree", "cj05|2.0|ROAD WALL_2 DOOR",
    };

    /**
     * Space-separated; each name becomes ASSETS/<name>.wav through wav().
     */
    static final String SOUNDS = "click back pickup buy fail engine engine_boost music_run music_crash music_shop music_menu";

    /**
     * Loaded once in main and only resized with deriveFont in atlas(), so it must be set before
     * the first atlas() call.
     */
    static Font font;

    public static void main(String[] args) throws Exception {
        // Set before any AWT class is touched so images and text can be drawn on a machine with no
        // display.
        System.setProperty("java.awt.headless", "true");
        // createFont yields a 1-point font; atlas() derives every size it draws with from it.
        font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"));
        // createDirectories does nothing for folders that already exist, and the writes below
        // replace existing files, so the tool can be rerun.
        Files.createDirectories(ASSETS);
        Files.createDirectories(DRAWABLE);
        for (String[] a : ATLASES) atlas(a[0], a[1]);
        // Splitting on | gives the animation name first and one frame per later field.
        for (String a : ANIMATIONS) animation(a.split("\\|"));
        // The text block keeps no leading indentation, so splitting on any whitespace run yields
        // only file names, none empty.
        for (String t : TEXTURES.split("\\s+")) texture(t);
        for (String m : MODELS) {
            // f[0] is the file name, f[1] the half extent written three times as x, y and z, f[2]
            // the mesh names; 'prop|0.5|Magnet Light wing Boost' gives four lines such as 'Magnet
            // 0.5 0.5 0.5'.
            String[] f = m.split("\\|");
            StringBuilder sb = new StringBuilder();
            // The LinkedHashSet drops a repeated mesh name while keeping first-seen order.
            for (String mesh : new LinkedHashSet<>(List.of(f[2].split(" "))))
                sb.append(mesh).append(' ').append(f[1]).append(' ').append(f[1]).append(' ').append(f[1]).append('\n');
            // Model files carry no extension, only the exact name from the table.
            Files.writeString(ASSETS.resolve(f[0]), sb);
        }
        for (String s : SOUNDS.split(" ")) wav(ASSETS.resolve(s + ".wav"));
    }

    // Packs the regions (tallest first, lowest spot of a skyline) on the smallest power-of-two page.
    static void atlas(String name, String table) throws IOException {
        List<String[]> regions = new ArrayList<>();
        // The -1 limit keeps a trailing empty text field, so 'tree|80|100|g|' still has r[4] = ""
        // for the label lookup below; without it the array would have only four fields.
        for (String line : table.strip().split("\n")) regions.add(line.strip().split("\\|", -1));
        // common and play1 also get small white digit regions w0 to w9 (20x25), and play1
        // additionally gets gold digits named just 0 to 9.
        if (name.equals("common") || name.equals("play1"))
            for (int i = 0; i < 10; i++) {
                regions.add(new String[] { "w" + i, "20", "25", "w", "" + i });
                if (name.equals("play1")) regions.add(new String[] { "" + i, "20", "25", "d", "" + i });
            }
        // Tallest first; List.sort is stable, so regions of equal height keep their table order.
        regions.sort(Comparator.comparingInt((String[] r) -> -Integer.parseInt(r[2])));
        long best = Long.MAX_VALUE;
        int pageW = 0, pageH = 0;
        int[][] bestXY = null;
        // Tries each power-of-two width from 64 to 2048 (six widths) and keeps the layout whose
        // rounded-up page scores lowest.
        for (int w = 64; w <= 2048; w *= 2) {
            int[][] xy = new int[regions.size()][];
            // sky[x] is the first free row in column x; each region rests on the highest column it
            // spans.
            int[] sky = new int[w];
            // top is the lowest bottom edge of any placed region, without padding, and sets the
            // page height.
            int top = 0;
            for (int i = 0; i < regions.size(); i++) {
                // Two pixels are added to the width here and to the height when the skyline is
                // raised, leaving a gap right of and below each region so linear filtering doesn't
                // pull in a neighbour's colour; the gap is not written into xy or size.
                int rw = Integer.parseInt(regions.get(i)[1]) + 2, rh = Integer.parseInt(regions.get(i)[2]);
                // A region wider than the page rules this width out; a 480-wide region fails at
                // 64, 128 and 256.
                if (rw - 2 > w) { xy = null; break; }
                // The padding may be dropped at the right edge: a region exactly as wide as the
                // page (64 on a 64 page, rw 66) still fits at x 0.
                rw = Math.min(rw, w);
                int bx = 0, by = Integer.MAX_VALUE;
                // Scans every x and keeps the lowest resting height, the leftmost on ties because
                // the test is strict.
                for (int x = 0; x + rw <= w; x++) {
                    int y = 0;
                    for (int k = x; k < x + rw; k++) y = Math.max(y, sky[k]);
                    if (y < by) { by = y; bx = x; }
                }
                // Raises the spanned columns to the region's bottom plus the 2-pixel gap.
                Arrays.fill(sky, bx, bx + rw, by + rh + 2);
                xy[i] = new int[] { bx, by };
                top = Math.max(top, by + rh);
            }
            // Rounds top up to a power of two: top 100 gives highestOneBit(99) = 64, times 2 =
            // 128; top 128 stays 128; top 129 gives 256.
            int h = Integer.highestOneBit(Math.max(1, top - 1)) * 2;
            // Area is scaled by 4096 so any area difference outweighs the side term; 128x1024 and
            // 256x512 tie on area, and the longer side, 1024 against 512, picks 256x512.
            long score = (long) w * h * 4096 + Math.max(w, h); // smallest area, then squarest
            // A width is kept only if every region fit and the height stays within 2048; on an
            // equal score the narrower width, tried first, wins.
            if (xy != null && h <= 2048 && score < best) { best = score; pageW = w; pageH = h; bestXY = xy; }
        }
        BufferedImage page = new BufferedImage(pageW, pageH, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = page.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Descriptor header: a blank line, the page file name, then its format, filter and repeat
        // settings, as the libGDX atlas text format reads them.
        StringBuilder sb = new StringBuilder("\n" + name + ".png\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n");
        for (int i = 0; i < regions.size(); i++) {
            String[] r = regions.get(i);
            int x = bestXY[i][0], y = bestXY[i][1], w = Integer.parseInt(r[1]), h = Integer.parseInt(r[2]);
            // The colour key is the first character of the fourth field.
            Color c = COLOURS.get(r[3].charAt(0));
            g.setColor(c);
            g.fillRect(x, y, w, h);
            // "=" repeats the region name as its label, so 'START|160|70|b|=' is labelled START;
            // an empty field draws no text.
            String text = r[4].equals("=") ? r[0] : r[4];
            if (!text.isEmpty()) {
                // Starts at 70% of the height, capped at 28, and steps down a point while the text
                // is wider than the region less a 2-pixel margin each side, stopping after 6
                // points is tried; a 30-high region starts at 21.
                float size = Math.min(h * 0.7f, 28);
                FontMetrics fm;
                do { g.setFont(font.deriveFont(size)); fm = g.getFontMetrics(); size -= 1; }
                while (fm.stringWidth(text) > w - 4 && size > 5);
                // Perceived brightness with weights 0.3, 0.59 and 0.11 picks the text colour:
                // button orange (255,150,40) scores about 169 and gets black text, panel blue
                // (40,50,80) about 50 and gets white; any translucent fill gets black.
                boolean light = c.getRed() * 0.3 + c.getGreen() * 0.59 + c.getBlue() * 0.11 > 140 || c.getAlpha() < 255;
                g.setColor(light ? Color.BLACK : Color.WHITE);
                // Centres the text horizontally by its measured width and vertically by placing
                // the baseline so the ascent-to-descent span sits midway in the region.
                g.drawString(text, x + (w - fm.stringWidth(text)) / 2, y + (h + fm.getAscent() - fm.getDescent()) / 2);
            }
            // orig equals size and offset is 0, 0 because nothing is trimmed; index -1 marks a
            // region that is not part of a numbered sequence.
            sb.append(r[0]).append("\n  rotate: false\n  xy: ").append(x).append(", ").append(y)
                    .append("\n  size: ").append(w).append(", ").append(h).append("\n  orig: ").append(w).append(", ")
                    .append(h).append("\n  offset: 0, 0\n  index: -1\n");
        }
        g.dispose();
        // The page image is <name>.png and the descriptor is the bare atlas name with no
        // extension, both in ASSETS.
        ImageIO.write(page, "png", ASSETS.resolve(name + ".png").toFile());
        Files.writeString(ASSETS.resolve(name), sb);
    }

    static void animation(String[] a) throws IOException {
        // Writes one timeline named after the animation to res/drawable/<name>.xml.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<timeline name=\"" + a[0] + "\">\n");
        for (int i = 1; i < a.length; i++) {
            // Splits off the time at the first space; the rest holds one or more comma-separated
            // parts, so '1.6 GO 0 0' gives time 1.6 and one part.
            String[] f = a[i].split(" ", 2);
            sb.append("    <frame x=\"0\" time=\"").append(f[0]).append("\">");
            for (String part : f[1].split(",")) {
                // Each part splits on single spaces into region, x and y, so a region name used
                // here must not contain a space; offsets such as -80 are copied as text.
                String[] p = part.strip().split(" ");
                sb.append("<part region=\"").append(p[0]).append("\" x=\"").append(p[1]).append("\" y=\"").append(p[2]).append("\"/>");
            }
            sb.append("</frame>\n");
        }
        Files.writeString(DRAWABLE.resolve(a[0] + ".xml"), sb.append("</timeline>\n"));
    }

    // 16x16, one colour from the name, so textures tell apart.
    static void texture(String name) throws IOException {
        // JPEG images are made without alpha because ImageIO's JPEG writer does not take an ARGB
        // image and write() would return false instead of writing it.
        boolean jpg = name.endsWith(".jpg");
        BufferedImage img = new BufferedImage(16, 16, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // Hue comes from the low 16 bits of the name's String hash scaled into [0, 1), so a name
        // gets the same colour on every run and different names usually differ; saturation and
        // brightness are fixed.
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ImageIO.write(img, jpg ? "jpg" : "png", ASSETS.resolve(name).toFile());
    }

    // 0.1 s of silence, 16-bit mono PCM at 22050 Hz.
    static void wav(Path path) throws IOException {
        // data counts the sample bytes: 22050 / 10 = 2205 samples, times 2 bytes each = 4410 bytes
        // of zeros, which is silence for signed 16-bit PCM.
        int rate = 22050, data = rate / 10 * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        // WAV header fields are little-endian while DataOutputStream writes big-endian, hence
        // every reverseBytes; the RIFF size 36 + 4410 = 4446 counts 'WAVE', the 24-byte fmt chunk
        // and the 8-byte data header ahead of the samples.
        d.writeBytes("RIFF"); d.writeInt(Integer.reverseBytes(36 + data)); d.writeBytes("WAVEfmt ");
        // fmt chunk: size 16, format 1 (PCM), one channel.
        d.writeInt(Integer.reverseBytes(16)); d.writeShort(Short.reverseBytes((short) 1)); d.writeShort(Short.reverseBytes((short) 1));
        // Byte rate is the sample rate times 2 bytes per frame, 44100.
        d.writeInt(Integer.reverseBytes(rate)); d.writeInt(Integer.reverseBytes(rate * 2));
        // Block align of 2 bytes, then 16 bits per sample.
        d.writeShort(Short.reverseBytes((short) 2)); d.writeShort(Short.reverseBytes((short) 16));
        d.writeBytes("data"); d.writeInt(Integer.reverseBytes(data)); d.write(new byte[data]);
        Files.write(path, out.toByteArray());
    }
}
