#!/usr/bin/env python3
"""Builds the app's shipped sample data (Python 3 stdlib only). Run from anywhere:

    python3 scripts/make-data.py

Writes, relative to the repository root:
  src/main/assets/grammar.db.zip          entry grammar.db: table `grammar` (GrammarDB)
  src/main/assets/kanji_stroke.db.zip     entry kanji_stroke.db: table `kanji_stroke` (KanjiStrokeDB)
  src/main/assets/fastdict/fastdict.txt   known words for BaseForm, one "quoted" word per line
  stubs/server/data/<name>.db.zip         entry <name>.db: tables `word`, `kanji`, `example`
                                          (MaziiDictDB), for jaen3, ja_vi, ja_cn, ja_tw, ja_ko

Each table is created with the CREATE statement of its DBFlow *_Table class, read from the Java
source, and the files get user_version 1 (the version the *_Database classes declare).

Column formats the code reads:
  word.means      JSON list [{"kind":"v1, vt","field":"food","mean":"..."}]; "mean" is last so that
                  kind and field are followed by '",' (the LIKE patterns of the specialized lists)
  word.phonetic   space-separated readings; word.tag "n1".."n5" (JLPT); seq: lower ranks first
  kanji.kun/on/mean   '|'-separated; kanji.jlpt 1..5
  grammar.example examples joined by "###", each "japanese\nvietnamese\nenglish"
  kanji_stroke.svg    an SVG document in a 109x109 box with one <path d="M x,y c ..."/> per stroke,
                  one per line, in stroke order; each path runs in the direction the stroke is drawn
"""
import json
import math
import os
import re
import sqlite3
import tempfile
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TABLES = os.path.join(ROOT, "src/main/java/eup/mobi/jedictionary/databases")
ASSETS = os.path.join(ROOT, "src/main/assets")
SERVER_DATA = os.path.join(ROOT, "stubs/server/data")

# Dictionary file name -> language of its meanings.
DICTS = {"jaen3": "en", "ja_vi": "vi", "ja_cn": "cn", "ja_tw": "tw", "ja_ko": "ko"}
LANGS = ["en", "vi", "cn", "tw", "ko"]

# word, readings, JLPT tag, meanings: (kind, field, en, vi, cn, tw, ko)
WORDS = [
    ("日本", "にほん にっぽん", "n5", [("n", "", "Japan", "Nhật Bản", "日本", "日本", "일본")]),
    ("人", "ひと", "n5", [("n", "", "person", "người", "人", "人", "사람")]),
    ("水", "みず", "n5", [("n", "", "water", "nước", "水", "水", "물")]),
    ("山", "やま", "n5", [("n", "", "mountain", "núi", "山", "山", "산")]),
    ("川", "かわ", "n5", [("n", "", "river", "sông", "河", "河", "강")]),
    ("本", "ほん", "n5", [("n", "", "book", "sách", "书", "書", "책"),
                          ("ctr", "", "counter for long thin objects", "từ đếm vật dài", "细长物的量词",
                           "細長物的量詞", "가늘고 긴 것을 세는 말")]),
    ("学生", "がくせい", "n5", [("n", "", "student", "học sinh", "学生", "學生", "학생")]),
    ("先生", "せんせい", "n5", [("n", "", "teacher", "giáo viên", "老师", "老師", "선생님")]),
    ("大きい", "おおきい", "n5", [("adj-i", "", "big", "to, lớn", "大", "大", "크다")]),
    ("小さい", "ちいさい", "n5", [("adj-i", "", "small", "nhỏ, bé", "小", "小", "작다")]),
    ("行く", "いく ゆく", "n5", [("v5k-s, vi", "", "to go", "đi", "去", "去", "가다")]),
    ("来る", "くる", "n5", [("vk, vi", "", "to come", "đến", "来", "來", "오다")]),
    ("見る", "みる", "n5", [("v1, vt", "", "to see", "nhìn, xem", "看", "看", "보다")]),
    ("休む", "やすむ", "n5", [("v5m, vi", "", "to rest", "nghỉ ngơi", "休息", "休息", "쉬다")]),
    ("月", "つき", "n5", [("n", "", "moon", "mặt trăng", "月亮", "月亮", "달"),
                         ("n", "", "month", "tháng", "月份", "月份", "월")]),
    ("火", "ひ", "n5", [("n", "", "fire", "lửa", "火", "火", "불")]),
    ("木", "き", "n5", [("n", "bot", "tree", "cây", "树", "樹", "나무")]),
    ("口", "くち", "n5", [("n", "anat", "mouth", "miệng", "嘴", "嘴", "입")]),
    ("目", "め", "n5", [("n", "anat", "eye", "mắt", "眼睛", "眼睛", "눈")]),
    ("手", "て", "n5", [("n", "anat", "hand", "tay", "手", "手", "손")]),
    ("中", "なか", "n5", [("n", "", "inside", "bên trong", "里面", "裡面", "안")]),
    ("上", "うえ", "n5", [("n", "", "above", "bên trên", "上面", "上面", "위")]),
    ("下", "した", "n5", [("n", "", "below", "bên dưới", "下面", "下面", "아래")]),
    ("女", "おんな", "n5", [("n", "", "woman", "phụ nữ", "女人", "女人", "여자")]),
    ("男", "おとこ", "n5", [("n", "", "man", "đàn ông", "男人", "男人", "남자")]),
    ("女の子", "おんなのこ", "n5", [("n", "", "girl", "bé gái", "女孩", "女孩", "여자아이")]),
    ("男の子", "おとこのこ", "n5", [("n", "", "boy", "bé trai", "男孩", "男孩", "남자아이")]),
    ("今", "いま", "n5", [("n, adv", "", "now", "bây giờ", "现在", "現在", "지금")]),
    ("今日", "きょう こんにち", "n5", [("n", "", "today", "hôm nay", "今天", "今天", "오늘")]),
    ("円", "えん", "n5", [("n", "", "yen", "yên (tiền Nhật)", "日元", "日圓", "엔"),
                         ("n", "math", "circle", "hình tròn", "圆", "圓", "원")]),
    ("天気", "てんき", "n5", [("n", "", "weather", "thời tiết", "天气", "天氣", "날씨")]),
    ("白い", "しろい", "n5", [("adj-i", "", "white", "trắng", "白", "白", "희다")]),
    ("一つ", "ひとつ", "n5", [("n", "", "one (thing)", "một cái", "一个", "一個", "하나")]),
    ("二つ", "ふたつ", "n5", [("n", "", "two (things)", "hai cái", "两个", "兩個", "둘")]),
    ("三つ", "みっつ", "n5", [("n", "", "three (things)", "ba cái", "三个", "三個", "셋")]),
    ("一人", "ひとり", "n5", [("n", "", "one person", "một người", "一个人", "一個人", "한 사람")]),
    ("大人", "おとな", "n5", [("n", "", "adult", "người lớn", "大人", "大人", "어른")]),
    ("大学", "だいがく", "n5", [("n", "", "university", "đại học", "大学", "大學", "대학")]),
    ("入口", "いりぐち", "n5", [("n", "", "entrance", "lối vào", "入口", "入口", "입구")]),
    ("出口", "でぐち", "n5", [("n", "", "exit", "lối ra", "出口", "出口", "출구")]),
    ("上手", "じょうず", "n5", [("adj-na", "", "skillful", "giỏi", "擅长", "擅長", "능숙하다")]),
    ("下手", "へた", "n5", [("adj-na", "", "unskillful", "kém", "不擅长", "不擅長", "서투르다")]),
    ("入る", "はいる", "n5", [("v5r, vi", "", "to enter", "đi vào", "进入", "進入", "들어가다")]),
    ("出る", "でる", "n5", [("v1, vi", "", "to go out", "đi ra", "出去", "出去", "나가다")]),
    ("出す", "だす", "n5", [("v5s, vt", "", "to take out", "lấy ra", "拿出", "拿出", "꺼내다")]),
    ("お金", "おかね", "n5", [("n", "", "money", "tiền", "钱", "錢", "돈")]),
    ("犬", "いぬ", "n5", [("n", "zool", "dog", "con chó", "狗", "狗", "개")]),
    ("パン", "パン", "n5", [("n", "food", "bread", "bánh mì", "面包", "麵包", "빵")]),
    ("コーヒー", "コーヒー", "n5", [("n", "food", "coffee", "cà phê", "咖啡", "咖啡", "커피")]),
    ("は", "は", "n5", [("prt", "", "topic marker particle", "trợ từ chỉ chủ đề", "提示主题的助词",
                         "提示主題的助詞", "주제를 나타내는 조사")]),
    ("を", "を", "n5", [("prt", "", "object marker particle", "trợ từ chỉ tân ngữ", "表示宾语的助词",
                         "表示賓語的助詞", "목적격 조사")]),
    ("力", "ちから", "n4", [("n", "", "power", "sức mạnh", "力量", "力量", "힘"),
                           ("n", "physics", "force", "lực", "力", "力", "힘 (물리)")]),
    ("生きる", "いきる", "n4", [("v1, vi", "", "to live", "sống", "活", "活", "살다")]),
    ("土", "つち", "n4", [("n", "", "soil", "đất", "土", "土", "흙")]),
    ("石", "いし", "n4", [("n", "geol", "stone", "đá", "石头", "石頭", "돌")]),
    ("コンピューター", "コンピューター", "n4", [("n", "comp", "computer", "máy tính", "电脑", "電腦", "컴퓨터")]),
    ("丸い", "まるい", "n3", [("adj-i", "", "round", "tròn", "圆的", "圓的", "둥글다")]),
    ("人口", "じんこう", "n3", [("n", "", "population", "dân số", "人口", "人口", "인구")]),
    ("見学", "けんがく", "n3", [("n, vs, vt", "", "field trip", "tham quan học tập", "参观学习", "參觀學習", "견학")]),
    ("火山", "かざん", "n2", [("n", "geol", "volcano", "núi lửa", "火山", "火山", "화산")]),
    ("王", "おう", "n2", [("n", "", "king", "vua", "国王", "國王", "왕")]),
    ("刀", "かたな", "n1", [("n", "mil", "sword", "thanh kiếm", "刀", "刀", "칼")]),
    ("学力", "がくりょく", "n1", [("n", "", "academic ability", "học lực", "学力", "學力", "학력")]),
    # synonym groups: words that share a meaning with another entry (本, 美しい, 始める)
    ("書物", "しょもつ", "n1", [("n", "", "book", "sách", "书", "書", "책")]),
    ("美しい", "うつくしい", "n4", [("adj-i", "", "beautiful", "đẹp", "美丽", "美麗", "아름답다")]),
    ("きれい", "きれい", "n5", [("adj-na", "", "beautiful, clean", "đẹp, sạch", "美丽, 干净", "美麗, 乾淨",
                               "아름답다, 깨끗하다")]),
    ("始める", "はじめる", "n4", [("v1, vt", "", "to begin", "bắt đầu", "开始", "開始", "시작하다")]),
    ("始まる", "はじまる", "n4", [("v5r, vi", "", "to begin", "bắt đầu", "开始", "開始", "시작되다, 시작하다")]),
]

# Sentences: japanese, en, vi, cn, tw, ko. Many start with a sample word, because a word's
# examples are the sentences that start with it.
EXAMPLES = [
    ("日本は山が多い国です。", "Japan is a country with many mountains.", "Nhật Bản là đất nước có nhiều núi.",
     "日本是一个多山的国家。", "日本是一個多山的國家。", "일본은 산이 많은 나라입니다."),
    ("水を飲みます。", "I drink water.", "Tôi uống nước.", "我喝水。", "我喝水。", "물을 마십니다."),
    ("山に登りました。", "I climbed a mountain.", "Tôi đã leo núi.", "我爬了山。", "我爬了山。", "산에 올랐습니다."),
    ("川で魚を釣ります。", "I fish in the river.", "Tôi câu cá ở sông.", "我在河里钓鱼。", "我在河裡釣魚。",
     "강에서 낚시를 합니다."),
    ("本を読むのが好きです。", "I like reading books.", "Tôi thích đọc sách.", "我喜欢看书。", "我喜歡看書。",
     "책 읽는 것을 좋아합니다."),
    ("学生は毎日勉強します。", "Students study every day.", "Học sinh học bài mỗi ngày.", "学生每天学习。",
     "學生每天學習。", "학생은 매일 공부합니다."),
    ("先生に質問しました。", "I asked the teacher a question.", "Tôi đã hỏi giáo viên.", "我问了老师一个问题。",
     "我問了老師一個問題。", "선생님께 질문했습니다."),
    ("大きい犬がいます。", "There is a big dog.", "Có một con chó to.", "有一只大狗。", "有一隻大狗。",
     "큰 개가 있습니다."),
    ("小さい子どもが遊んでいます。", "A small child is playing.", "Một đứa trẻ nhỏ đang chơi.", "一个小孩子在玩。",
     "一個小孩子在玩。", "작은 아이가 놀고 있습니다."),
    ("行く前に電話してください。", "Please call before you go.", "Hãy gọi điện trước khi đi.", "去之前请打电话。",
     "去之前請打電話。", "가기 전에 전화해 주세요."),
    ("来る日も来る日も雨だった。", "It rained day after day.", "Ngày này qua ngày khác trời đều mưa.",
     "日复一日地下雨。", "日復一日地下雨。", "날이면 날마다 비가 왔다."),
    ("見るだけでいいです。", "Just looking is fine.", "Chỉ xem thôi là được.", "只是看看就好。", "只是看看就好。",
     "보기만 해도 됩니다."),
    ("休む時間がありません。", "I have no time to rest.", "Tôi không có thời gian nghỉ ngơi.", "没有休息的时间。",
     "沒有休息的時間。", "쉴 시간이 없습니다."),
    ("今日は天気がいいです。", "The weather is nice today.", "Hôm nay thời tiết đẹp.", "今天天气很好。",
     "今天天氣很好。", "오늘은 날씨가 좋습니다."),
    ("天気がいい日は散歩します。", "I take a walk on days with good weather.", "Những ngày đẹp trời tôi đi dạo.",
     "天气好的日子我去散步。", "天氣好的日子我去散步。", "날씨가 좋은 날에는 산책합니다."),
    ("人が大勢います。", "There are a lot of people.", "Có rất nhiều người.", "人很多。", "人很多。",
     "사람이 많이 있습니다."),
    ("月がきれいですね。", "The moon is beautiful, isn't it?", "Trăng đẹp nhỉ.", "月亮真美啊。", "月亮真美啊。",
     "달이 아름답네요."),
    ("火を消してください。", "Please put out the fire.", "Hãy dập lửa đi.", "请把火熄灭。", "請把火熄滅。",
     "불을 꺼 주세요."),
    ("木の下で休みました。", "I rested under the tree.", "Tôi đã nghỉ dưới gốc cây.", "我在树下休息了。",
     "我在樹下休息了。", "나무 아래에서 쉬었습니다."),
    ("手を洗ってください。", "Please wash your hands.", "Hãy rửa tay.", "请洗手。", "請洗手。", "손을 씻어 주세요."),
    ("目が痛いです。", "My eyes hurt.", "Tôi bị đau mắt.", "我眼睛疼。", "我眼睛痛。", "눈이 아픕니다."),
    ("口を開けてください。", "Please open your mouth.", "Hãy há miệng ra.", "请张开嘴。", "請張開嘴。",
     "입을 벌려 주세요."),
    ("入口はどこですか。", "Where is the entrance?", "Lối vào ở đâu?", "入口在哪里？", "入口在哪裡？",
     "입구는 어디입니까?"),
    ("出口はあちらです。", "The exit is over there.", "Lối ra ở đằng kia.", "出口在那边。", "出口在那邊。",
     "출구는 저쪽입니다."),
    ("一人で行きます。", "I will go alone.", "Tôi sẽ đi một mình.", "我一个人去。", "我一個人去。", "혼자 갑니다."),
    ("男の人と女の人がいます。", "There are a man and a woman.", "Có một người đàn ông và một người phụ nữ.",
     "有一个男人和一个女人。", "有一個男人和一個女人。", "남자와 여자가 있습니다."),
    ("白い猫が好きです。", "I like white cats.", "Tôi thích mèo trắng.", "我喜欢白猫。", "我喜歡白貓。",
     "흰 고양이를 좋아합니다."),
    ("大学で日本語を勉強しています。", "I am studying Japanese at university.",
     "Tôi đang học tiếng Nhật ở trường đại học.", "我在大学学习日语。", "我在大學學習日語。",
     "대학에서 일본어를 공부하고 있습니다."),
    ("火山が噴火しました。", "The volcano erupted.", "Núi lửa đã phun trào.", "火山喷发了。", "火山噴發了。",
     "화산이 분화했습니다."),
    ("中に入ってください。", "Please come inside.", "Xin mời vào trong.", "请进来。", "請進來。", "안으로 들어오세요."),
    ("お金がありません。", "I have no money.", "Tôi không có tiền.", "我没有钱。", "我沒有錢。", "돈이 없습니다."),
    ("今、何時ですか。", "What time is it now?", "Bây giờ là mấy giờ?", "现在几点？", "現在幾點？",
     "지금 몇 시입니까?"),
    ("上手に話せますね。", "You speak well.", "Bạn nói giỏi nhỉ.", "你说得很好。", "你說得很好。",
     "말을 잘하시네요."),
    ("生きることは学ぶことです。", "To live is to learn.", "Sống là học.", "活着就是学习。", "活著就是學習。",
     "사는 것은 배우는 것입니다."),
    ("人口が増えています。", "The population is increasing.", "Dân số đang tăng.", "人口在增加。", "人口在增加。",
     "인구가 늘고 있습니다."),
    ("パンを食べます。", "I eat bread.", "Tôi ăn bánh mì.", "我吃面包。", "我吃麵包。", "빵을 먹습니다."),
    ("コーヒーを一つください。", "One coffee, please.", "Cho tôi một cốc cà phê.", "请给我一杯咖啡。",
     "請給我一杯咖啡。", "커피 하나 주세요."),
]

# kanji, grade, jlpt, kun, on, meanings (en, vi, cn, tw, ko), strokes.
# A stroke is the list of points it passes through, from where the brush starts to where it ends,
# in a 109x109 box; the path is a smooth curve through them, with a corner wherever it turns
# sharply.
KANJI = [
    ("一", 1, 5, "ひと|ひと.つ", "イチ|イツ", ("one", "NHẤT|một", "一", "一", "한 일"),
     [[(15, 54), (54, 52), (94, 51)]]),
    ("二", 1, 5, "ふた|ふた.つ", "ニ|ジ", ("two", "NHỊ|hai", "二", "二", "두 이"),
     [[(27, 33), (82, 31)], [(14, 78), (55, 76), (95, 75)]]),
    ("三", 1, 5, "み|み.つ|みっ.つ", "サン|ゾウ", ("three", "TAM|ba", "三", "三", "석 삼"),
     [[(24, 24), (84, 22)], [(30, 53), (79, 51)], [(14, 85), (55, 83), (96, 82)]]),
    ("人", 1, 5, "ひと|-り|-と", "ジン|ニン", ("person", "NHÂN|người", "人", "人", "사람 인"),
     [[(54, 14), (53, 40), (40, 68), (14, 92)], [(53, 44), (68, 68), (95, 90)]]),
    ("入", 1, 5, "い.る|はい.る|い.れる", "ニュウ|ジュ", ("enter", "NHẬP|vào", "入", "入", "들 입"),
     [[(40, 16), (52, 26), (46, 55), (14, 92)], [(52, 34), (70, 66), (96, 92)]]),
    ("大", 1, 5, "おお-|おお.きい|おお.いに", "ダイ|タイ", ("big", "ĐẠI|to lớn", "大", "大", "큰 대"),
     [[(16, 40), (55, 38), (93, 37)], [(54, 12), (53, 45), (38, 72), (13, 94)],
      [(55, 45), (72, 70), (96, 92)]]),
    ("天", 1, 5, "あまつ|あめ|あま-", "テン", ("heaven|sky", "THIÊN|trời", "天", "天", "하늘 천"),
     [[(26, 24), (82, 22)], [(16, 50), (94, 48)], [(54, 14), (53, 52), (38, 76), (14, 95)],
      [(55, 55), (72, 76), (96, 94)]]),
    ("小", 1, 5, "ちい.さい|こ-|お-", "ショウ", ("small", "TIỂU|nhỏ", "小", "小", "작을 소"),
     [[(54, 12), (54, 60), (54, 88), (46, 82)], [(34, 40), (26, 60), (16, 74)],
      [(72, 38), (84, 54), (93, 68)]]),
    ("山", 1, 5, "やま", "サン|セン", ("mountain", "SƠN|núi", "山", "山", "메 산"),
     [[(54, 14), (54, 82)], [(22, 38), (22, 84), (88, 83)], [(88, 36), (88, 88)]]),
    ("川", 1, 5, "かわ", "セン", ("river", "XUYÊN|sông", "川", "川", "내 천"),
     [[(26, 16), (26, 50), (22, 72), (12, 92)], [(54, 22), (54, 78)], [(86, 14), (86, 94)]]),
    ("日", 1, 5, "ひ|-び|-か", "ニチ|ジツ", ("day|sun", "NHẬT|ngày, mặt trời", "日|太阳", "日|太陽", "날 일"),
     [[(28, 18), (28, 92)], [(28, 18), (82, 18), (82, 92)], [(30, 54), (80, 54)], [(30, 88), (80, 88)]]),
    ("月", 1, 5, "つき", "ゲツ|ガツ", ("month|moon", "NGUYỆT|tháng, mặt trăng", "月", "月", "달 월"),
     [[(32, 16), (32, 60), (26, 80), (14, 94)], [(32, 16), (80, 16), (80, 88), (72, 92), (64, 86)],
      [(33, 40), (78, 40)], [(33, 63), (78, 63)]]),
    ("火", 1, 5, "ひ|-び|ほ-", "カ", ("fire", "HỎA|lửa", "火", "火", "불 화"),
     [[(26, 34), (34, 50)], [(82, 28), (70, 48)], [(54, 12), (54, 52), (38, 76), (14, 94)],
      [(55, 56), (74, 76), (96, 94)]]),
    ("水", 1, 5, "みず|みず-", "スイ", ("water", "THỦY|nước", "水", "水", "물 수"),
     [[(54, 12), (54, 86), (46, 80)], [(20, 40), (42, 38), (30, 66), (12, 84)], [(84, 28), (68, 46)],
      [(58, 46), (76, 72), (96, 90)]]),
    ("木", 1, 5, "き|こ-", "ボク|モク", ("tree|wood", "MỘC|cây, gỗ", "树|木", "樹|木", "나무 목"),
     [[(14, 38), (95, 36)], [(54, 12), (54, 96)], [(53, 40), (36, 66), (12, 86)],
      [(56, 40), (74, 64), (96, 84)]]),
    ("本", 1, 5, "もと", "ホン", ("book|origin", "BẢN|sách, gốc", "书|根本", "書|根本", "근본 본"),
     [[(14, 38), (95, 36)], [(54, 12), (54, 96)], [(53, 40), (36, 66), (12, 86)],
      [(56, 40), (74, 64), (96, 84)], [(38, 74), (70, 74)]]),
    ("休", 1, 5, "やす.む|やす.まる|やす.める", "キュウ", ("rest", "HƯU|nghỉ", "休息", "休息", "쉴 휴"),
     [[(34, 12), (24, 38), (10, 56)], [(26, 36), (26, 96)], [(42, 38), (97, 36)], [(70, 12), (70, 96)],
      [(69, 40), (56, 64), (40, 82)], [(72, 40), (84, 62), (98, 78)]]),
    ("土", 1, 5, "つち", "ド|ト", ("soil|earth", "THỔ|đất", "土", "土", "흙 토"),
     [[(28, 42), (80, 40)], [(54, 14), (54, 86)], [(14, 88), (95, 86)]]),
    ("金", 1, 5, "かね|かな-", "キン|コン", ("gold|money", "KIM|vàng, tiền", "金|钱", "金|錢", "쇠 금"),
     [[(54, 10), (34, 32), (10, 52)], [(56, 12), (74, 32), (98, 48)], [(32, 46), (76, 44)],
      [(22, 64), (86, 62)], [(54, 46), (54, 90)], [(32, 70), (40, 82)], [(76, 68), (66, 84)],
      [(12, 92), (96, 90)]]),
    ("口", 1, 5, "くち", "コウ|ク", ("mouth", "KHẨU|miệng", "口", "口", "입 구"),
     [[(24, 28), (24, 86)], [(24, 28), (84, 28), (84, 86)], [(26, 82), (82, 82)]]),
    ("目", 1, 5, "め|-め", "ボク|モク", ("eye", "MỤC|mắt", "目|眼睛", "目|眼睛", "눈 목"),
     [[(28, 14), (28, 94)], [(28, 14), (80, 14), (80, 94)], [(30, 38), (78, 38)], [(30, 62), (78, 62)],
      [(30, 90), (78, 90)]]),
    ("手", 1, 5, "て|て-|-て", "シュ|ズ", ("hand", "THỦ|tay", "手", "手", "손 수"),
     [[(80, 14), (52, 22), (26, 26)], [(22, 44), (86, 42)], [(14, 66), (95, 64)],
      [(54, 22), (54, 90), (44, 84)]]),
    ("子", 1, 5, "こ|-こ", "シ|ス", ("child", "TỬ|con", "子|孩子", "子|孩子", "아들 자"),
     [[(24, 20), (78, 18), (54, 40)], [(54, 40), (54, 92), (44, 86)], [(12, 56), (96, 54)]]),
    ("女", 1, 5, "おんな|め", "ジョ|ニョ", ("woman", "NỮ|phụ nữ", "女", "女", "여자 녀"),
     [[(48, 12), (28, 58), (60, 80), (90, 96)], [(73, 34), (60, 66), (20, 94)], [(12, 52), (96, 48)]]),
    ("男", 1, 5, "おとこ|お", "ダン|ナン", ("man", "NAM|đàn ông", "男", "男", "사내 남"),
     [[(26, 12), (26, 54)], [(26, 12), (82, 12), (82, 54)], [(54, 14), (54, 50)], [(28, 32), (80, 32)],
      [(28, 52), (80, 52)], [(22, 68), (84, 66), (82, 88), (72, 96), (64, 90)],
      [(52, 54), (48, 76), (30, 90), (14, 98)]]),
    ("中", 1, 5, "なか|うち", "チュウ", ("inside|middle", "TRUNG|giữa, trong", "中", "中", "가운데 중"),
     [[(22, 34), (22, 70)], [(22, 34), (86, 34), (86, 70)], [(24, 66), (84, 66)], [(54, 10), (54, 98)]]),
    ("上", 1, 5, "うえ|うわ-|かみ|あ.げる|のぼ.る", "ジョウ|ショウ", ("above|up", "THƯỢNG|trên", "上", "上", "윗 상"),
     [[(46, 14), (46, 86)], [(48, 48), (80, 46)], [(12, 88), (96, 86)]]),
    ("下", 1, 5, "した|しも|もと|さ.げる|くだ.る", "カ|ゲ", ("below|down", "HẠ|dưới", "下", "下", "아래 하"),
     [[(12, 22), (96, 20)], [(54, 22), (54, 96)], [(58, 44), (74, 62)]]),
    ("生", 1, 5, "い.きる|う.まれる|なま", "セイ|ショウ", ("life|birth", "SINH|sống, sinh", "生", "生", "날 생"),
     [[(34, 14), (26, 36), (14, 52)], [(24, 38), (88, 36)], [(54, 12), (54, 88)], [(26, 62), (84, 60)],
      [(12, 90), (96, 88)]]),
    ("先", 1, 5, "さき|ま.ず", "セン", ("ahead|previous", "TIÊN|trước", "先", "先", "먼저 선"),
     [[(34, 14), (26, 32), (16, 46)], [(24, 30), (84, 28)], [(54, 10), (54, 52)], [(12, 52), (96, 50)],
      [(40, 54), (36, 76), (14, 96)], [(66, 54), (66, 88), (74, 94), (96, 92), (96, 80)]]),
    ("学", 1, 5, "まな.ぶ", "ガク", ("study|learning", "HỌC|học", "学", "學", "배울 학"),
     [[(30, 12), (36, 26)], [(50, 10), (54, 24)], [(78, 8), (66, 28)], [(16, 32), (18, 44)],
      [(18, 34), (90, 32), (84, 44)], [(32, 52), (76, 50), (56, 64)], [(56, 64), (56, 96), (46, 90)],
      [(14, 74), (94, 72)]]),
    ("見", 1, 5, "み.る|み.える|み.せる", "ケン", ("see", "KIẾN|nhìn", "见", "見", "볼 견"),
     [[(30, 10), (30, 64)], [(30, 10), (78, 10), (78, 64)], [(32, 28), (76, 28)], [(32, 46), (76, 46)],
      [(32, 62), (76, 62)], [(44, 64), (40, 82), (14, 96)],
      [(64, 64), (64, 88), (72, 94), (96, 92), (96, 82)]]),
    ("行", 2, 5, "い.く|ゆ.く|おこな.う", "コウ|ギョウ|アン", ("go", "HÀNH|đi", "行", "行", "다닐 행"),
     [[(34, 12), (22, 28), (10, 38)], [(36, 34), (24, 52), (8, 64)], [(26, 50), (26, 96)],
      [(50, 24), (90, 22)], [(44, 48), (96, 46)], [(74, 48), (74, 92), (62, 86)]]),
    ("来", 2, 5, "く.る|きた.る", "ライ|タイ", ("come", "LAI|đến", "来", "來", "올 래"),
     [[(20, 26), (88, 24)], [(34, 34), (40, 48)], [(76, 32), (68, 48)], [(12, 54), (96, 52)],
      [(54, 10), (54, 96)], [(53, 56), (34, 78), (12, 92)], [(56, 56), (74, 76), (96, 90)]]),
    ("今", 2, 5, "いま", "コン|キン", ("now", "KIM|bây giờ", "今", "今", "이제 금"),
     [[(54, 10), (36, 34), (10, 54)], [(56, 12), (74, 34), (98, 52)], [(46, 42), (58, 50)],
      [(26, 62), (80, 60), (52, 96)]]),
    ("円", 1, 5, "まる.い|まる", "エン", ("circle|yen", "VIÊN|tròn, đồng yên", "圆|日元", "圓|日圓", "둥글 원"),
     [[(24, 18), (24, 94)], [(24, 18), (84, 18), (84, 90), (76, 96), (68, 90)], [(54, 20), (54, 56)],
      [(26, 56), (82, 56)]]),
    ("気", 1, 5, "いき", "キ|ケ", ("spirit|air", "KHÍ|khí", "气", "氣", "기운 기"),
     [[(34, 10), (24, 28), (12, 40)], [(30, 26), (84, 24)], [(32, 42), (76, 40)],
      [(22, 58), (80, 56), (80, 84), (90, 94), (98, 88)], [(54, 62), (42, 78), (28, 92)],
      [(32, 66), (46, 80), (58, 92)]]),
    ("出", 1, 5, "で.る|だ.す", "シュツ|スイ", ("exit|go out", "XUẤT|ra", "出", "出", "날 출"),
     [[(24, 20), (24, 50), (86, 48)], [(54, 10), (54, 94)], [(86, 18), (86, 52)],
      [(16, 58), (16, 92), (92, 90)], [(92, 56), (92, 96)]]),
    ("白", 1, 5, "しろ|しら-|しろ.い", "ハク|ビャク", ("white", "BẠCH|trắng", "白", "白", "흰 백"),
     [[(58, 10), (50, 24)], [(26, 26), (26, 92)], [(26, 26), (82, 26), (82, 92)], [(28, 58), (80, 58)],
      [(28, 88), (80, 88)]]),
    ("力", 1, 4, "ちから", "リョク|リキ", ("power|strength", "LỰC|sức mạnh", "力", "力", "힘 력"),
     [[(20, 34), (84, 32), (82, 80), (70, 92), (60, 86)], [(52, 12), (50, 50), (36, 76), (12, 94)]]),
    ("田", 1, 4, "た", "デン", ("rice field", "ĐIỀN|ruộng", "田", "田", "밭 전"),
     [[(22, 20), (22, 88)], [(22, 20), (86, 20), (86, 88)], [(54, 22), (54, 84)], [(24, 52), (84, 52)],
      [(24, 84), (84, 84)]]),
    ("犬", 1, 4, "いぬ|いぬ-", "ケン", ("dog", "KHUYỂN|chó", "犬|狗", "犬|狗", "개 견"),
     [[(14, 40), (94, 38)], [(52, 10), (51, 44), (36, 72), (12, 94)], [(54, 46), (72, 70), (96, 92)],
      [(72, 14), (82, 26)]]),
    ("丸", 2, 3, "まる|まる.い|まる.める", "ガン", ("round", "HOÀN|tròn", "丸|圆", "丸|圓", "둥글 환"),
     [[(40, 14), (36, 56), (14, 92)], [(22, 36), (70, 34), (68, 80), (78, 92), (96, 88)], [(40, 56), (54, 70)]]),
    ("石", 1, 3, "いし", "セキ|シャク|コク", ("stone", "THẠCH|đá", "石", "石", "돌 석"),
     [[(14, 22), (94, 20)], [(50, 22), (36, 52), (12, 76)], [(34, 54), (34, 94)],
      [(34, 54), (84, 54), (84, 94)], [(36, 90), (82, 90)]]),
    ("王", 1, 2, "", "オウ", ("king", "VƯƠNG|vua", "王", "王", "임금 왕"),
     [[(22, 20), (86, 18)], [(28, 54), (80, 52)], [(54, 20), (54, 88)], [(12, 90), (96, 88)]]),
    ("刀", 2, 1, "かたな|そり", "トウ", ("sword", "ĐAO|đao, kiếm", "刀", "刀", "칼 도"),
     [[(22, 28), (84, 26), (82, 84), (72, 94), (62, 88)], [(50, 28), (44, 62), (14, 94)]]),
    ("又", 8, 1, "また", "ユウ", ("again", "HỰU|lại", "又", "又", "또 우"),
     [[(20, 20), (82, 18), (56, 62), (12, 94)], [(30, 42), (60, 72), (96, 92)]]),
]

# id, grammar, AlphaBeta, indexN, (categoryE, categoryV), (meaning_en, meaning_vi), usage,
# (explain_en, explain_vi), examples: (japanese, vietnamese, english)
GRAMMAR = [
    ("たい", "tai", "N5", ("Desire", "Mong muốn"), ("want to do", "muốn làm"), "Vます + たい",
     ("Added to the ます-stem of a verb to say what the speaker wants to do.",
      "Gắn vào thể ます của động từ để nói điều người nói muốn làm."),
     [("日本へ行きたいです。", "Tôi muốn đi Nhật Bản.", "I want to go to Japan."),
      ("水が飲みたいです。", "Tôi muốn uống nước.", "I want to drink water.")]),
    ("てください", "te kudasai", "N5", ("Request", "Yêu cầu"), ("please do", "hãy làm"), "Vて + ください",
     ("Asks someone politely to do something.", "Dùng để nhờ ai đó làm gì một cách lịch sự."),
     [("手を洗ってください。", "Hãy rửa tay.", "Please wash your hands."),
      ("中に入ってください。", "Xin mời vào trong.", "Please come inside.")]),
    ("ないでください", "naide kudasai", "N5", ("Request", "Yêu cầu"), ("please don't", "xin đừng"),
     "Vない + でください",
     ("Asks someone politely not to do something.", "Dùng để nhờ ai đó đừng làm gì."),
     [("ここで写真を撮らないでください。", "Xin đừng chụp ảnh ở đây.", "Please don't take photos here."),
      ("心配しないでください。", "Xin đừng lo lắng.", "Please don't worry.")]),
    ("が好きです", "ga suki desu", "N5", ("Preference", "Sở thích"), ("to like", "thích"), "N + が好きです",
     ("Says what the speaker likes; the thing liked is marked with が.",
      "Nói điều người nói thích; vật được thích đi với が."),
     [("私は犬が好きです。", "Tôi thích chó.", "I like dogs."),
      ("白い花が好きです。", "Tôi thích hoa trắng.", "I like white flowers.")]),
    ("ましょう", "mashou", "N5", ("Invitation", "Rủ rê"), ("let's do", "cùng làm nhé"), "Vます + ましょう",
     ("Invites the listener to do something together.", "Rủ người nghe cùng làm việc gì đó."),
     [("一緒に行きましょう。", "Chúng ta cùng đi nhé.", "Let's go together."),
      ("少し休みましょう。", "Chúng ta nghỉ một chút nhé.", "Let's rest a little.")]),
    ("たことがある", "ta koto ga aru", "N4", ("Experience", "Kinh nghiệm"), ("have done before", "đã từng"),
     "Vた + ことがある",
     ("Says that the speaker has had the experience of doing something.",
      "Nói rằng người nói đã từng có trải nghiệm làm việc gì đó."),
     [("富士山に登ったことがあります。", "Tôi đã từng leo núi Phú Sĩ.", "I have climbed Mt. Fuji."),
      ("日本の映画を見たことがあります。", "Tôi đã từng xem phim Nhật.", "I have seen a Japanese film.")]),
    ("ながら", "nagara", "N4", ("Simultaneous action", "Hành động đồng thời"), ("while doing", "vừa ... vừa"),
     "Vます + ながら",
     ("Two actions done by the same person at the same time; the main one comes last.",
      "Một người làm hai việc cùng lúc; hành động chính đứng sau."),
     [("音楽を聞きながら勉強します。", "Tôi vừa nghe nhạc vừa học.", "I study while listening to music."),
      ("歩きながら話しましょう。", "Chúng ta vừa đi vừa nói chuyện nhé.", "Let's talk while we walk.")]),
    ("なければならない", "nakereba naranai", "N4", ("Obligation", "Nghĩa vụ"), ("must do", "phải làm"),
     "Vない(ない) + なければならない",
     ("Something has to be done.", "Diễn tả việc bắt buộc phải làm."),
     [("明日は早く起きなければならない。", "Ngày mai tôi phải dậy sớm.", "I have to get up early tomorrow."),
      ("薬を飲まなければなりません。", "Tôi phải uống thuốc.", "I must take medicine.")]),
    ("ようにする", "you ni suru", "N3", ("Effort", "Cố gắng"), ("make sure to", "cố gắng để"),
     "Vる / Vない + ようにする",
     ("Making an effort so that something happens, or becomes a habit.",
      "Cố gắng để điều gì đó xảy ra hoặc trở thành thói quen."),
     [("毎日水をたくさん飲むようにしています。", "Tôi cố gắng uống nhiều nước mỗi ngày.",
       "I make sure to drink a lot of water every day."),
      ("遅れないようにしてください。", "Hãy cố gắng đừng đến muộn.", "Please make sure not to be late.")]),
    ("ばかり", "bakari", "N3", ("Limitation", "Giới hạn"), ("nothing but", "toàn là, chỉ"), "N + ばかり",
     ("There is only that, usually with a critical tone.", "Chỉ toàn là như vậy, thường mang ý chê trách."),
     [("弟は漫画ばかり読んでいる。", "Em trai tôi toàn đọc truyện tranh.", "My little brother reads nothing but manga."),
      ("甘いものばかり食べてはいけない。", "Không được chỉ ăn đồ ngọt.", "You shouldn't eat only sweets.")]),
    ("に違いない", "ni chigai nai", "N2", ("Conviction", "Phán đoán chắc chắn"), ("must be", "chắc chắn là"),
     "V / Aい / N + に違いない",
     ("The speaker is sure that something is so.", "Người nói tin chắc rằng điều gì đó là đúng."),
     [("彼は学生に違いない。", "Anh ấy chắc chắn là học sinh.", "He must be a student."),
      ("明日は雨に違いない。", "Ngày mai chắc chắn sẽ mưa.", "It will surely rain tomorrow.")]),
    ("わけではない", "wake dewa nai", "N2", ("Partial negation", "Phủ định một phần"),
     ("it doesn't mean that", "không hẳn là"), "普通形 + わけではない",
     ("Denies part of what might be assumed.", "Phủ định một phần điều có thể bị suy ra."),
     [("肉が嫌いなわけではない。", "Không hẳn là tôi ghét thịt.", "It's not that I dislike meat."),
      ("高い物がいつもいいわけではない。", "Đồ đắt không hẳn lúc nào cũng tốt.", "Expensive things are not always good.")]),
    ("をもって", "wo motte", "N1", ("Means", "Phương tiện"), ("by means of; as of", "bằng; kể từ"),
     "N + をもって",
     ("Formal: the means by which something is done, or the point at which it ends.",
      "Trang trọng: phương tiện để làm việc gì, hoặc mốc thời gian kết thúc."),
     [("本日をもって営業を終了します。", "Chúng tôi sẽ ngừng kinh doanh kể từ hôm nay.",
       "We will close our business as of today."),
      ("書面をもってお知らせします。", "Chúng tôi sẽ thông báo bằng văn bản.", "We will inform you in writing.")]),
    ("ずにはいられない", "zu ni wa irarenai", "N1", ("Emotion", "Cảm xúc"), ("can't help doing", "không thể không"),
     "Vない(ない) + ずにはいられない",
     ("The speaker cannot stop themselves from doing something.", "Người nói không thể kìm mình không làm gì đó."),
     [("その話を聞いて、泣かずにはいられなかった。", "Nghe câu chuyện đó, tôi không thể không khóc.",
       "Hearing that story, I couldn't help crying."),
      ("彼の冗談に笑わずにはいられない。", "Tôi không thể nhịn cười trước câu đùa của anh ấy.",
       "I can't help laughing at his jokes.")]),
]


def creation_query(table_class):
    """The CREATE TABLE statement returned by getCreationQuery() of a DBFlow *_Table class."""
    with open(os.path.join(TABLES, table_class + ".java"), encoding="utf-8") as f:
        return re.search(r'return "(CREATE TABLE[^"]*)";', f.read()).group(1)


def stroke_path(points):
    """SVG path data for one stroke: M to the first point, then one relative cubic per segment.
    Tangents are smooth (Catmull-Rom) at interior points and follow the segment at the ends and at
    corners (turns sharper than 60 degrees)."""
    n = len(points)

    def sub(a, b):
        return (a[0] - b[0], a[1] - b[1])

    def corner(i):
        if i == 0 or i == n - 1:
            return True
        u, v = sub(points[i], points[i - 1]), sub(points[i + 1], points[i])
        cos = (u[0] * v[0] + u[1] * v[1]) / (math.hypot(*u) * math.hypot(*v))
        return cos < 0.5

    def tangent_out(i):
        if corner(i):
            return sub(points[i + 1], points[i])
        d = sub(points[i + 1], points[i - 1])
        return (d[0] / 2, d[1] / 2)

    def tangent_in(i):
        if corner(i):
            return sub(points[i], points[i - 1])
        d = sub(points[i + 1], points[i - 1])
        return (d[0] / 2, d[1] / 2)

    def num(v):
        text = ("%.2f" % v).rstrip("0").rstrip(".")
        return "0" if text in ("0", "-0") else text

    path = "M%s,%s" % (num(points[0][0]), num(points[0][1]))
    for i in range(n - 1):
        p, q = points[i], points[i + 1]
        to, ti = tangent_out(i), tangent_in(i + 1)
        c1 = (to[0] / 3, to[1] / 3)
        c2 = (q[0] - p[0] - ti[0] / 3, q[1] - p[1] - ti[1] / 3)
        end = (q[0] - p[0], q[1] - p[1])
        path += "c" + " ".join("%s,%s" % (num(x), num(y)) for x, y in (c1, c2, end))
    return path


def kanji_svg(strokes):
    paths = "\n".join('<path d="%s"/>' % stroke_path(s) for s in strokes)
    return ('<svg xmlns="http://www.w3.org/2000/svg" width="109" height="109" viewBox="0 0 109 109" '
            'fill="none" stroke="#000" stroke-width="3" stroke-linecap="round" stroke-linejoin="round">\n'
            + paths + "\n</svg>")


def means_json(means, lang):
    col = 2 + LANGS.index(lang)
    items = []
    for m in means:
        item = {"kind": m[0]}
        if m[1]:
            item["field"] = m[1]
        item["mean"] = m[col]
        items.append(item)
    return json.dumps(items, ensure_ascii=False, separators=(",", ":"))


def write_db_zip(zip_path, entry_name, tables):
    """tables: list of (table_class, rows as tuples in column order)."""
    fd, tmp = tempfile.mkstemp(suffix=".db")
    os.close(fd)
    os.remove(tmp)
    try:
        db = sqlite3.connect(tmp)
        for table_class, rows in tables:
            create = creation_query(table_class)
            db.execute(create)
            if rows:
                name = re.search(r"`(\w+)`", create).group(1)
                db.executemany("INSERT INTO `%s` VALUES (%s)" % (name, ",".join("?" * len(rows[0]))), rows)
        db.execute("PRAGMA user_version = 1")
        db.commit()
        db.execute("VACUUM")
        db.close()
        with open(tmp, "rb") as f:
            data = f.read()
    finally:
        if os.path.exists(tmp):
            os.remove(tmp)
    os.makedirs(os.path.dirname(zip_path), exist_ok=True)
    info = zipfile.ZipInfo(entry_name, date_time=(2020, 1, 1, 0, 0, 0))
    info.compress_type = zipfile.ZIP_DEFLATED
    info.external_attr = 0o644 << 16
    with zipfile.ZipFile(zip_path, "w") as z:
        z.writestr(info, data)


def dictionary_rows(lang):
    col = LANGS.index(lang)
    words = []
    for i, (word, phonetic, tag, means) in enumerate(WORDS):
        short_mean = ", ".join(m[2 + col] for m in means)
        words.append((i + 1, word, phonetic, short_mean, tag, "", "", means_json(means, lang), i + 1, 0))
    kanji = []
    for i, (k, grade, jlpt, kun, on, mean, strokes) in enumerate(KANJI):
        # seq: higher is listed first in kanji results, so the list order ranks them.
        kanji.append((i + 1, grade, jlpt, k, kun, mean[col], on, len(KANJI) - i, len(strokes), 0))
    examples = [(i + 1, e[0], e[1 + col]) for i, e in enumerate(EXAMPLES)]
    return [("Word_Table", words), ("Kanji_Table", kanji), ("Example_Table", examples)]


def main():
    for name, lang in DICTS.items():
        write_db_zip(os.path.join(SERVER_DATA, name + ".db.zip"), name + ".db", dictionary_rows(lang))

    grammar = []
    for i, (g, alpha, index_n, cat, meaning, usage, explain, examples) in enumerate(GRAMMAR):
        example = "###".join("\n".join(e) for e in examples)
        grammar.append((i + 1, alpha, cat[0], cat[1], example, explain[0], explain[1], g, index_n,
                        meaning[0], meaning[1], usage))
    write_db_zip(os.path.join(ASSETS, "grammar.db.zip"), "grammar.db", [("Grammar_Table", grammar)])

    strokes = [(k[0], kanji_svg(k[6])) for k in KANJI]
    write_db_zip(os.path.join(ASSETS, "kanji_stroke.db.zip"), "kanji_stroke.db", [("KanjiStroke_Table", strokes)])

    known = []
    for word, phonetic, _, _ in WORDS:
        for w in [word] + phonetic.split(" "):
            if w not in known:
                known.append(w)
    os.makedirs(os.path.join(ASSETS, "fastdict"), exist_ok=True)
    with open(os.path.join(ASSETS, "fastdict/fastdict.txt"), "w", encoding="utf-8") as f:
        f.write("".join('"%s"\n' % w for w in known))


if __name__ == "__main__":
    main()
