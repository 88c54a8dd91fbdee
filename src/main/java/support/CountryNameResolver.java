package support;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Turns a three-letter country code into the country name held in this app's string resources, so
 * the shown name follows the resource configuration in use.
 */
public class CountryNameResolver {

    /**
     * Keys are three-letter codes, matched exactly and case-sensitively, so "usa" finds nothing.
     * Values are string resource names, not display text. The map is filled once when the class
     * loads and is only read afterwards.
     */
    private static HashMap<String, String> countryCodes = new HashMap<>();

    static {
        // A repeated key would silently overwrite the earlier entry, so each code must appear
        // once. The trailing comments give the country in English and Chinese for reference only;
        // the text actually shown comes from the resource.
        countryCodes.put("AFG", "FTE0191");//Afghanistan/阿富汗
        countryCodes.put("ALB", "GE0052");//Albania/阿尔巴尼亚
        countryCodes.put("DZA", "SE0844");//Algeria/阿尔及利亚
        countryCodes.put("AGO", "SE0880");//Angola/安哥拉
        countryCodes.put("AIA", "SE4800");//Anguilla/安圭拉岛
        countryCodes.put("ATG", "SE4801");//Antigua and Barbuda/安提瓜和巴布达
        countryCodes.put("ARG", "SE0897");//Argentina/阿根廷
        countryCodes.put("ARM", "SE0862");//Armenia/亚美尼亚
        countryCodes.put("AUS", "SE0870");//Australia/澳大利亚
        countryCodes.put("AUT", "FTE0011");//Austria/奥地利
        countryCodes.put("AZE", "SE0860");//Azerbaijan/阿塞拜疆
        countryCodes.put("BHS", "SE2650");//Bahamas/巴哈马
        countryCodes.put("BHR", "SE2684");//Bahrain/巴林
        countryCodes.put("BGD", "SE4464");//Bangladesh/孟加拉国
        countryCodes.put("BRB", "OT0297");//Barbados/巴巴多斯
        countryCodes.put("BLR", "SE2683");//Belarus/白俄罗斯
        countryCodes.put("BEL", "SE1086");//Belgium/比利时
        countryCodes.put("BLZ", "SE4803");//Belize/伯利兹
        countryCodes.put("BEN", "SE0881");//Benin/贝宁
        countryCodes.put("BMU", "SE4804");//Bermuda/百慕大群岛
        countryCodes.put("BTN", "SE4805");//Bhutan/不丹
        countryCodes.put("BOL", "SE2658");//Bolivia/玻利维亚
        countryCodes.put("BIH", "SE4242");//Bosnia and Herzegovina/波斯尼亚和黑塞哥维那
        countryCodes.put("BWA", "SE4233");//Botswana/博茨瓦纳
        countryCodes.put("BRA", "SE0898");//Brazil/巴西
        countryCodes.put("VGB", "SE4907");//British Virgin Islands/英属维尔京群岛
        countryCodes.put("BRN", "FTE0302");//Brunei/文莱
        countryCodes.put("BGR", "SE0842");//Bulgaria/保加利亚
        countryCodes.put("BFA", "SE4226");//Burkina Faso/布基纳法索
        countryCodes.put("KHM", "SE2646");//Cambodia/柬埔寨
        countryCodes.put("CMR", "SE0884");//Cameroon/喀麦隆
        countryCodes.put("CAN", "SE0643");//Canada/加拿大
        countryCodes.put("CPV", "SE4811");//Cape Verde/佛得角
        countryCodes.put("CYM", "SE4812");//Cayman Islands/开曼群岛
        countryCodes.put("TCD", "SE4227");//Chad/乍得
        countryCodes.put("CHL", "SE2656");//Chile/智利
        countryCodes.put("CHN", "SE2075");//China/中国
        countryCodes.put("COL", "SE2653");//Colombia/哥伦比亚
        countryCodes.put("COG", "SE0886");//Republic of the Congo/刚果(布)
        countryCodes.put("COD", "SE0883");//Democratic Republic of the Congo/刚果(金)
        countryCodes.put("CRI", "SE2657");//Costa Rica/哥斯达黎加
        countryCodes.put("CIV", "SE0879");//Côte d'Ivoire/科特迪瓦
        countryCodes.put("HRV", "SE1088");//Croatia/克罗地亚
        countryCodes.put("CUB", "OT0293");//Cuba/古巴
        countryCodes.put("CYP", "SE4823");//Cyprus/塞浦路斯
        countryCodes.put("CZE", "SE2071");//Czech Republic/捷克
        countryCodes.put("DNK", "FTE0014");//Denmark/丹麦
        countryCodes.put("DOM", "OT0292");//Dominican Republic/多米尼加
        countryCodes.put("ECU", "SE2652");//Ecuador/厄瓜多尔
        countryCodes.put("EGY", "SE0843");//Egypt/埃及
        countryCodes.put("SLV", "OT0290");//El Salvador/萨尔瓦多
        countryCodes.put("EST", "SE1092");//Estonia/爱沙尼亚
        countryCodes.put("SWZ", "SE4825");//Swaziland/斯威士兰
        countryCodes.put("FJI", "SE2677");//Fiji/斐济
        countryCodes.put("FIN", "FTE0015");//Finland/芬兰
        countryCodes.put("FRA", "SE0837");//France/法国
        countryCodes.put("GUF", "SE4828");//French Guiana/法属圭亚那
        countryCodes.put("GAB", "SE4223");//Gabon/加蓬
        countryCodes.put("GMB", "SE4831");//Gambia/冈比亚
        countryCodes.put("GEO", "SE0861");//Georgia/格鲁吉亚
        countryCodes.put("DEU", "FTE0006");//Germany/德国
        countryCodes.put("GHA", "SE0877");//Ghana/加纳
        countryCodes.put("GRC", "SE2074");//Greece/希腊
        countryCodes.put("GRL", "SE4833");//Greenland/格陵兰
        countryCodes.put("GRD", "SE4834");//Grenada/格林纳达
        countryCodes.put("GTM", "OT0291");//Guatemala/危地马拉
        countryCodes.put("GNB", "SE4838");//Guinea-Bissau/几内亚比绍
        countryCodes.put("HND", "OT0289");//Honduras/洪都拉斯
        countryCodes.put("HKG", "SE4843");//Hong Kong/香港
        countryCodes.put("HUN", "SE0841");//Hungary/匈牙利
        countryCodes.put("ISL", "GE0047");//Iceland/冰岛
        countryCodes.put("IND", "SE0864");//India/印度
        countryCodes.put("IDN", "SE0865");//Indonesia/印度尼西亚
        countryCodes.put("IRN", "SE0845");//Iran/伊朗
        countryCodes.put("IRQ", "SE0846");//Iraq/伊拉克
        countryCodes.put("IRL", "SE1089");//Ireland/爱尔兰
        countryCodes.put("ISR", "SE0863");//Israel/以色列
        countryCodes.put("ITA", "FTE0007");//Italy/意大利
        countryCodes.put("JAM", "OT0295");//Jamaica/牙买加
        countryCodes.put("JPN", "SE4846");//Japan/日本
        countryCodes.put("JOR", "SE0853");//Jordan/约旦
        countryCodes.put("KAZ", "SE2710");//Kazakhstan/哈萨克斯坦
        countryCodes.put("KEN", "SE0893");//Kenya/肯尼亚
        countryCodes.put("KOS", "待翻译");//Kosovo/待翻译
        countryCodes.put("KWT", "SE0849");//Kuwait/科威特
        countryCodes.put("KGZ", "SE1095");//Kyrgyzstan/吉尔吉斯斯坦
        countryCodes.put("LAO", "FTE0301");//Laos/老挝
        countryCodes.put("LVA", "SE3314");//Latvia/拉脱维亚
        countryCodes.put("LBN", "SE2685");//Lebanon/黎巴嫩
        countryCodes.put("LBR", "SE0882");//Liberia/利比里亚
        countryCodes.put("LBY", "SE0876");//Libya/利比亚
        countryCodes.put("LTU", "SE3315");//Lithuania/立陶宛
        countryCodes.put("LUX", "SE1087");//Luxembourg/卢森堡
        countryCodes.put("MAC", "SE4855");//Macao/澳门
        countryCodes.put("MDG", "SE0895");//Madagascar/马达加斯加
        countryCodes.put("MWI", "SE4231");//Malawi/马拉维
        countryCodes.put("MYS", "SE0869");//Malaysia/马来西亚
        countryCodes.put("MDV", "SE2676");//Maldives/马尔代夫
        countryCodes.put("MLI", "SE4003");//Mali/马里
        countryCodes.put("MLT", "SE4857");//Malta/马耳他
        countryCodes.put("MRT", "SE4224");//Mauritania/毛里塔尼亚
        countryCodes.put("MUS", "SE0889");//Mauritius/毛里求斯
        countryCodes.put("MEX", "SE0644");//Mexico/墨西哥
        countryCodes.put("FSM", "SE4860");//Micronesia/密克罗尼西亚
        countryCodes.put("MDA", "SE2648");//Moldova/摩尔多瓦
        countryCodes.put("MCO", "SE4862");//Monaco/摩纳哥
        countryCodes.put("MNG", "SE2644");//Mongolia/蒙古
        countryCodes.put("MNE", "SE4462");//Montenegro/黑山共和国
        countryCodes.put("MSR", "SE4864");//Montserrat/蒙特塞拉特岛
        countryCodes.put("MOZ", "SE0894");//Mozambique/莫桑比克
        countryCodes.put("MMR", "SE1094");//Myanmar/缅甸
        countryCodes.put("NAM", "SE4232");//Namibia/纳米比亚
        countryCodes.put("NRU", "SE4865");//Nauru/瑙鲁
        countryCodes.put("NPL", "SE2645");//Nepal/尼泊尔
        countryCodes.put("NLD", "SE0197");//Netherlands/荷兰
        countryCodes.put("NZL", "SE1093");//New Zealand/新西兰
        countryCodes.put("NIC", "OT0288");//Nicaragua/尼加拉瓜
        countryCodes.put("NER", "SE4225");//Niger/尼日尔
        countryCodes.put("NGA", "SE0875");//Nigeria/尼日利亚
        countryCodes.put("MKD", "SE4769");//North Macedonia/北马其顿
        countryCodes.put("NOR", "FTE0012");//Norway/挪威
        countryCodes.put("OMN", "SE0851");//Oman/阿曼
        countryCodes.put("PAK", "SE2643");//Pakistan/巴基斯坦
        countryCodes.put("PLW", "SE4870");//Palau/帕劳
        countryCodes.put("PSE", "SE4871");//Palestine/巴勒斯坦
        countryCodes.put("PAN", "SE0899");//Panama/巴拿马
        countryCodes.put("PNG", "SE5250");//Papua New Guinea/巴布亚新几内亚
        countryCodes.put("PRY", "SE2651");//Paraguay/巴拉圭
        countryCodes.put("PER", "SE2655");//Peru/秘鲁
        countryCodes.put("PHL", "SE0896");//Philippines/菲律宾
        countryCodes.put("POL", "SE0840");//Poland/波兰
        countryCodes.put("PRT", "FTE0009");//Portugal/葡萄牙
        countryCodes.put("QAT", "SE0852");//Qatar/卡塔尔
        countryCodes.put("ROU", "SE2073");//Romania/罗马尼亚
        countryCodes.put("RUS", "SE0855");//Russia/俄罗斯
        countryCodes.put("RWA", "SE4229");//Rwanda/卢旺达
        countryCodes.put("STP", "SE4884");//Sao Tome and Principe/圣多美和普林西比
        countryCodes.put("SAU", "SE0847");//Saudi Arabia/沙特阿拉伯
        countryCodes.put("SEN", "SE2687");//Senegal/塞内加尔
        countryCodes.put("SRB", "SE1090");//Serbia/塞尔维亚
        countryCodes.put("SYC", "SE4234");//Seychelles/塞舌尔
        countryCodes.put("SLE", "SE0878");//Sierra Leone/塞拉利昂
        countryCodes.put("SGP", "OT0117");//Singapore/新加坡
        countryCodes.put("SVK", "SE0839");//Slovakia/斯洛伐克
        countryCodes.put("SVN", "SE1091");//Slovenia/斯洛文尼亚
        countryCodes.put("SLB", "SE4887");//Solomon Islands/所罗门群岛
        countryCodes.put("ZAF", "SE0873");//South Africa/南非
        countryCodes.put("KOR", "SE4850");//South Korea/韩国
        countryCodes.put("ESP", "FTE0008");//Spain/西班牙
        countryCodes.put("LKA", "SE0872");//Sri Lanka/斯里兰卡
        countryCodes.put("KNA", "SE4877");//St. Kitts and Nevis/圣基茨和尼维斯
        countryCodes.put("LCA", "SE4878");//St. Lucia/圣卢西亚
        countryCodes.put("VCT", "SE4881");//St. Vincent and The Grenadines/圣文森特和格林纳丁斯
        countryCodes.put("SUR", "SE4889");//Suriname/苏里南
        countryCodes.put("SWE", "FTE0013");//Sweden/瑞典
        countryCodes.put("CHE", "FTE0010");//Switzerland/瑞士
        countryCodes.put("TWN", "SE0871");//Taiwan/台湾
        countryCodes.put("TJK", "SE2679");//Tajikistan/塔吉克斯坦
        countryCodes.put("TZA", "SE0888");//Tanzania/坦桑尼亚
        countryCodes.put("THA", "SE0866");//Thailand/泰国
        countryCodes.put("TON", "SE4897");//Tonga/汤加
        countryCodes.put("TTO", "OT0294");//Trinidad and Tobago/特里尼达和多巴哥
        countryCodes.put("TUN", "SE2688");//Tunisia/突尼斯
        countryCodes.put("TUR", "SE0838");//Turkey/土耳其
        countryCodes.put("TKM", "SE0858");//Turkmenistan/土库曼斯坦
        countryCodes.put("TCA", "SE4899");//Turks and Caicos Islands/特克斯和凯科斯群岛
        countryCodes.put("UGA", "SE0887");//Uganda/乌干达
        countryCodes.put("UKR", "SE0859");//Ukraine/乌克兰
        countryCodes.put("ARE", "SE0848");//United Arab Emirates/阿拉伯联合酋长国
        countryCodes.put("GBR", "FTE0005");//United Kingdom/英国
        countryCodes.put("USA", "SE0642");//United States/美国
        countryCodes.put("URY", "SE0901");//Uruguay/乌拉圭
        countryCodes.put("UZB", "SE0856");//Uzbekistan/乌兹别克斯坦
        countryCodes.put("VUT", "SE4904");//Vanuatu/瓦努阿图
        countryCodes.put("VAT", "SE4842");//Vatican/梵蒂冈
        countryCodes.put("VEN", "SE0900");//Venezuela/委内瑞拉
        countryCodes.put("VNM", "SE0867");//Vietnam/越南
        countryCodes.put("YEM", "SE0850");//Yemen/也门
        countryCodes.put("ZMB", "SE4230");//Zambia/赞比亚
        countryCodes.put("ZWE", "SE0885");//Zimbabwe/津巴布韦
    }

    /**
     * Returns null for a null, unknown or unlisted code instead of throwing. For a listed code the
     * resource is found by name at run time, so a string resource with exactly that name must
     * exist in this package. getIdentifier returns 0 for a name it cannot find, and null is then
     * returned.
     */
    public static String getLocalizedCountryName(Context context, String countryCode) {
        String localizedCountryName = null;
        String resourceKey = lookupResourceKey(countryCode);
        // isEmpty also catches an empty resource name, which would otherwise be looked up.
        if (!TextUtils.isEmpty(resourceKey)) {
            int resourceId = context
                    .getResources()
                    .getIdentifier(
                            resourceKey,
                            "string",
                            context.getPackageName()
                    );
            // getText returns a CharSequence. The cast only holds for a plain string resource,
            // because styled text comes back as a Spanned that is not a String.
            if (resourceId != 0) {
                localizedCountryName = (String) context.getResources()
                        .getText(resourceId);
            }

        }

        return localizedCountryName;
    }

    /**
     * A HashMap accepts a null key, so a null code is simply reported as absent and gives null.
     */
    private static String lookupResourceKey(String countryCode) {
        if (countryCodes.containsKey(countryCode)) {
            return countryCodes.get(countryCode);
        } else {
            return null;
        }
    }
}
