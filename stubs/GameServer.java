/*
 * Stand-in for the game's server, which is not part of this project: enough of it for the map
 * scene to be tried with several phones. Run: java stubs/GameServer.java [port] (default 7979).
 *
 * A message is a command byte, the body's length (two bytes) and the body: a count byte, that
 * many ints and a UTF text. Requests are numbered as in GameService; events are 1 welcome,
 * 2 joined or moved, 3 left, 4 chat, 5 invite, 6 challenge, 7 shop page, 8 text.
 * Each request it gets is printed on one line.
 */
import java.io.*;
import java.net.*;
import java.util.*;

public class GameServer {
    static final String[] REQUESTS = { "", "chat", "position", "playerAction", "challengeSlot",
            "acceptChallenge", "menuChoice", "playerInfo", "friendAction", "ranking", "friendList",
            "roomList", "clanInfo", "avengerBattle", "training", "quickJoin", "missions", "itemRequest" };
    static final int PAGE_SIZE = 8;
    static final List<Object[]> ITEMS = new ArrayList<>(); // id, name, price, second price
    static final Client[] slots = new Client[100];
    static int nextId = 1;

    static {
        String[] colours = { "Trắng", "Vàng nhạt", "Vàng đậm", "Cam nhạt", "Cam", "Nâu", "Đỏ nhạt", "Đỏ" };
        for (int i = 0; i < colours.length; i++) {
            ITEMS.add(new Object[] { -1 - i, "Màu " + colours[i], i % 3 == 1 ? 0 : 100 * i, i % 3 == 1 ? 5 : 0 });
        }
        String[] things = { "Nón", "Áo", "Quần", "Kính", "Găng", "Giày", "Khiên", "Cánh", "Mặt nạ", "Huy hiệu" };
        for (int i = 0; i < things.length; i++) {
            ITEMS.add(new Object[] { i, things[i], i % 4 == 3 ? 0 : 250 + 50 * i, i % 4 == 3 ? 10 + i : 0 });
        }
    }

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 7979, 50,
                InetAddress.getLoopbackAddress());
        System.out.println("GameServer listening on port " + server.getLocalPort());
        while (true) {
            Socket s = server.accept();
            new Thread(() -> new Client(s).serve()).start();
        }
    }

    static synchronized Client bySlot(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    static synchronized Client byId(int id) {
        for (Client c : slots) {
            if (c != null && c.id == id) {
                return c;
            }
        }
        return null;
    }

    static synchronized void toOthers(Client from, int cmd, String text, int... values) {
        for (Client c : slots) {
            if (c != null && c != from) {
                c.send(cmd, text, values);
            }
        }
    }

    static class Client {
        final Socket socket;
        DataOutputStream out;
        int id;
        int slot;
        int x;
        int y;
        String name;
        Client challenger;

        Client(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(int cmd, String text, int... values) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream b = new DataOutputStream(bytes);
                b.writeByte(values.length);
                for (int v : values) {
                    b.writeInt(v);
                }
                b.writeUTF(text);
                out.writeByte(cmd);
                out.writeShort(bytes.size());
                out.write(bytes.toByteArray());
                out.flush();
            } catch (IOException e) {
                // the reading thread sees the closed socket and removes the client
            }
        }

        void serve() {
            try {
                out = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                synchronized (GameServer.class) {
                    id = nextId++;
                    while (slots[slot] != null) {
                        slot++;
                    }
                    slots[slot] = this;
                    name = "Chiến binh " + id;
                    x = 200 + 48 * (slot % 8);
                    y = 340 + 8 * (slot % 3);
                    send(1, name, id, slot, x, y, 1000 * id, 10 * id, slot == 1 ? 0 : 5);
                    for (Client c : slots) {
                        if (c != null && c != this) {
                            send(2, c.name, c.id, c.slot, c.x, c.y);
                        }
                    }
                    toOthers(this, 2, name, id, slot, x, y);
                }
                System.out.println(name + " joined in slot " + slot);
                while (true) {
                    int cmd = in.readByte();
                    byte[] body = new byte[in.readUnsignedShort()];
                    in.readFully(body);
                    DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
                    int[] v = new int[b.readByte()];
                    for (int i = 0; i < v.length; i++) {
                        v[i] = b.readInt();
                    }
                    String text = b.readUTF();
                    String request = cmd > 0 && cmd < REQUESTS.length ? REQUESTS[cmd] : "unknown " + cmd;
                    System.out.println(name + ": " + request + " " + Arrays.toString(v) + (text.isEmpty() ? "" : " \"" + text + "\""));
                    handle(cmd, request, v, text);
                }
            } catch (IOException e) {
                synchronized (GameServer.class) {
                    if (slots[slot] == this) {
                        slots[slot] = null;
                        toOthers(this, 3, "", slot);
                    }
                }
                System.out.println(name + " left");
            }
        }

        void handle(int cmd, String request, int[] v, String text) {
            switch (cmd) {
            case 1:
                synchronized (GameServer.class) {
                    toOthers(null, 4, text, slot);
                }
                break;
            case 2:
                x = v[0];
                y = v[1];
                toOthers(this, 2, name, id, slot, x, y);
                break;
            case 3: {
                Client target = byId(v[1]);
                if (target == null) {
                    send(8, "Người chơi không còn trên bản đồ");
                } else if (v[0] == 0) {
                    target.send(5, "", id);
                } else {
                    target.send(8, name + " đã đồng ý lời mời của bạn");
                }
                break;
            }
            case 4: {
                Client target = bySlot(v[0]);
                if (target == null || target == this) {
                    send(8, "Không có người chơi ở chỗ " + v[0]);
                } else {
                    target.challenger = this;
                    target.send(6, "", slot);
                }
                break;
            }
            case 5:
                if (challenger != null) {
                    challenger.send(8, name + " đã nhận lời thách đấu của bạn");
                    challenger = null;
                }
                break;
            case 17:
                if (v[0] == 1 || v[0] == 3) {
                    sendPage(v[2]);
                } else {
                    send(8, "Đã mua vật phẩm " + v[1]);
                }
                break;
            default:
                send(8, "Máy chủ thử đã nhận yêu cầu " + request);
            }
        }

        void sendPage(int page) {
            int pages = (ITEMS.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            page = Math.max(0, Math.min(pages - 1, page));
            List<Object[]> rows = ITEMS.subList(page * PAGE_SIZE, Math.min(ITEMS.size(), (page + 1) * PAGE_SIZE));
            int[] values = new int[2 + 3 * rows.size()];
            values[0] = page;
            values[1] = pages;
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < rows.size(); i++) {
                Object[] row = rows.get(i);
                values[2 + 3 * i] = (Integer) row[0];
                values[3 + 3 * i] = (Integer) row[2];
                values[4 + 3 * i] = (Integer) row[3];
                names.append(i > 0 ? "\n" : "").append(row[1]);
            }
            send(7, names.toString(), values);
        }
    }
}
